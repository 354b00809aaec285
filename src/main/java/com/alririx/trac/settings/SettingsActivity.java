/*
 * Settings screen that builds a list of setting pages from the launching intent's extras and shows
 * their entries in a ListView. recreate reads the job-started flag and the sensor lists, builds
 * the pages, attaches the menu adapter and click listener, and selects the first entry by
 * simulating a click. Leaving by the on-screen back control or the back key first saves the page
 * held in currentFragment.
 */
package com.alririx.trac.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alririx.trac.controls.BaseActivity;
import com.alririx.trac.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import tech.sigro.navigator.R;

public class SettingsActivity extends BaseActivity {

    private ListView settingsList;
    List<BaseSettingsFragment> fragments;
    BaseSettingsFragment currentFragment;

    private ArrayList sensorNameIds;

    private ArrayList sensorSystemNames;

    /**
     * Extra keys the caller must put on the intent; recreate reads all three.
     */
    public static String sensorSystemNamesKey="SensorSystemNames";
    public static String sensorNameIdsKey="SensorNameIds";
    public static String jobStartedKey="JobStarted";

    private boolean jobStarted=false;

    int selectedPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreate is overridden to rebuild the content in place instead of restarting the
        // activity, and onCreate reuses it for the first setup.
        recreate();
    }

    @Override
    public void recreate() {
        setContentView(R.layout.activity_settings);
        Bundle extras =getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the caller must supply
        // them.
        jobStarted=extras.getBoolean(jobStartedKey);
        sensorNameIds =extras.getIntegerArrayList(sensorNameIdsKey);
        sensorSystemNames =extras.getStringArrayList(sensorSystemNamesKey);
        buildFragments();

        settingsList = (ListView) findViewById(R.id.settingsList);

        final SettingsMenuAdapter menuAdapter = new SettingsMenuAdapter(this, R.layout.settings_menu_item, fragments);
        settingsList.setAdapter(menuAdapter);
        settingsList.setOnItemClickListener(new SettingsItemClickListener(this));

        // performItemClick goes through the listener set just above, so position 0, the tractor
        // page, gets the same handling as a tap.
        selectItem(0);
    }

    private void buildFragments() {
        // Order here is the menu order: with a job started and developer mode off the list has 7
        // pages; with no job and developer mode on it has 9, with GPS third and cloud just before
        // Other.
        fragments = new ArrayList();
        TractorSettingsFragment tractorSettingsFragment = TractorSettingsFragment.newInstance(jobStarted);
        fragments.add(tractorSettingsFragment);
        fragments.add(new NavigationPatternFragment());
        if (!jobStarted)
        {
            fragments.add(new GpsSettingsFragment());
        }
        SensorSettingsFragment sensorSettingsFragment = new SensorSettingsFragment();
        // The sensor page gets its visible count from a resource integer and both sensor lists
        // from the extras.
        sensorSettingsFragment.setVisibleCount(getResources().getInteger(R.integer.visible_sensors_num));
        sensorSettingsFragment.setSensors(sensorSystemNames, sensorNameIds );
        fragments.add(sensorSettingsFragment);

        MapSettingsFragment mapSettingsFragment = new MapSettingsFragment();
        fragments.add(mapSettingsFragment);
        fragments.add(new FieldSettingsFragment());

        if (Settings.isDeveloperMode()) {
            fragments.add(new CloudSettingsFragment());
        }
        fragments.add(new OtherSettingsFragment());
        fragments.add(new AboutSettingsFragment());
    }

    private void selectItem(int position)
    {
        settingsList.performItemClick(
                settingsList,
                position,
                settingsList.getItemIdAtPosition(position));
    }

    final void saveCurrentFragment() {
        // Null until a page has been selected; in that case nothing is saved.
        if (currentFragment != null) {
            currentFragment.save();
        }
    }

    public void onBack(View view) {
        UiUtils.vibrateDefault(this);
        saveCurrentFragment();
        // onBackPressed is called directly and does not pass through onKeyDown, so the page is
        // saved only once.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiUtils.vibrateDefault(this);
            saveCurrentFragment();
        }
        // Returning super's result keeps the default back-key handling after the save.
        return super.onKeyDown(keyCode, event);
    }

}
