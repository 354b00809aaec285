/*
 * Walks the settings screen in Robolectric the way a user reaches it: the splash screen's Demo
 * button signs in, the map starts, and the map's menu button sends the intent that builds
 * SettingsActivity. Helpers then open a page by tapping its menu row, press Back, drive views with
 * clicks and raw touch events, and advance the main looper so delayed work and animations run.
 * Values are checked through Settings, the database file, the package manager, toasts and the
 * files the server receives. Writes made on the app's background thread are awaited with a latch
 * before they are read.
 */
package com.alririx.trac.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.ApiServerRule;
import com.alririx.trac.MapActivity;
import com.alririx.trac.MapView;
import com.alririx.trac.SplashActivity;
import com.alririx.trac.StartUpBootReceiver;
import com.alririx.trac.navigation.NavigationManagerType;
import com.alririx.trac.storage.TrackDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.sigro.navigator.R;

/** The settings screen, reached from the launcher: Demo signs in at the API server stand-in, the map's menu button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The rule wraps each test; the upload tests read files from its folder.
     */
    @Rule public ApiServerRule server = new ApiServerRule();

    /**
     * The running map, kept so tests can check that its panel and layers follow saved settings.
     */
    private MapActivity map;
    /**
     * The intent the map sent to open settings, reused to rebuild the screen with the same extras.
     */
    private Intent menuIntent;
    /**
     * The settings activity the helpers read from; tests reassign it when they rebuild the screen.
     */
    private SettingsActivity activity;

    /**
     * Fixes the Bluetooth address and ANDROID_ID before the splash screen is built, then signs in
     * with Demo, starts the map from the intent the splash sent, taps the menu and builds settings
     * from the intent the map sent.
     */
    private SettingsActivity open() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:11:22:33:44:55");
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.demo).performClick();
        // Sign-in finishes asynchronously, so this polls; peek leaves the intent in place for the
        // get on the next line.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        map = Robolectric.buildActivity(MapActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        map.findViewById(R.id.menu).performClick();
        menuIntent = shadowOf(map).getNextStartedActivity();
        return activity = Robolectric.buildActivity(SettingsActivity.class, menuIntent).setup().get();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, such as delayed steps,
     * animations and posted saves; 0 runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper each round so results posted from
     * other threads are delivered; fails with "timed out" otherwise.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the app's background thread has run what was posted to it so far. */
    private static void drainBackground() throws InterruptedException {
        // The background handler runs its posts in order, so once this latch counts down,
        // everything posted before it has run; the test fails after 10 s.
        CountDownLatch latch = new CountDownLatch(1);
        AgroApplication.getInstance().getBackgroundHandler().post(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // Lets main-thread callbacks posted by that background work run too.
        idle(0);
    }

    /**
     * Each adapter item is a settings page fragment, so the menu's titles are resolved from their
     * title resources in list order.
     */
    private List<String> titles() {
        ListView list = activity.findViewById(R.id.settingsList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(activity.getString(((BaseSettingsFragment) list.getItemAtPosition(i)).getTitleResId()));
        }
        return titles;
    }

    /** Taps the page's entry in the menu and returns the page's view. */
    private View page(int titleId) {
        // The position comes from the resolved titles, so the page must be listed; the 500 ms idle
        // lets the fragment switch finish before its view is returned.
        ListView list = activity.findViewById(R.id.settingsList);
        int position = titles().indexOf(activity.getString(titleId));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle(500);
        return activity.currentFragment.getView();
    }

    /** The Back button of the menu. */
    private void back() {
        ((ViewGroup) activity.findViewById(R.id.settingsList).getParent()).getChildAt(0).performClick();
        // Runs the saves that the Back press posts before the test checks Settings.
        idle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The 100 ms idle lets handlers that post or delay their work finish.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(100);
    }

    /** The value a SizeControl shows, as "major.minor". */
    private static String shown(View page) {
        // For example, a major display of "15" and a minor display of "00" give "15.00".
        return text(page.findViewById(R.id.sizeControl_majorDisplay), R.id.sizeControl_value) + "."
                + text(page.findViewById(R.id.sizeControl_minorDisplay), R.id.sizeControl_value);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0 and meta state is 0; only action and position matter
        // to the views tested.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void menuListsThePagesAndLeavesGpsOutWhileAJobRuns() throws Exception {
        open();
        // With no job running, all eight pages are listed.
        assertEquals(Arrays.asList("Tractor", "Guidance pattern", "GNSS", "Sensors", "Map", "Fields", "Other", "About"), titles());

        // the same extras with a job running: no GPS page, the tractor values are read-only
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(menuIntent).putExtra(SettingsActivity.jobStartedKey, true)).setup().get();
        // The rebuilt screen carries the jobStarted extra on top of the map's extras.
        assertFalse(titles().contains("GNSS"));
        // The Tractor page opens first, so the current fragment is that page; its tool tab shows
        // the notice and hides the step buttons.
        View tool = ((TractorSettingsFragment) activity.currentFragment).toolWidthTab.fragment.getView();
        assertEquals(View.VISIBLE, tool.findViewById(R.id.tractorSettings_noticeText).getVisibility());
        assertEquals(View.INVISIBLE, tool.findViewById(R.id.sizeControl_majorIncrementButton).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h600dp-land")
    public void tractorValuesAreSteppedRepeatedAndSavedPerTab() throws Exception {
        open();
        TractorSettingsFragment tractor = (TractorSettingsFragment) activity.currentFragment;
        View tool = tractor.toolWidthTab.fragment.getView();
        // One major step up gives 16.00, then one minor step down borrows from the major part to
        // give 15.99.
        assertEquals("15.00", shown(tool));
        click(tool, R.id.sizeControl_majorIncrementButton);
        click(tool, R.id.sizeControl_minorDecrementButton);
        assertEquals("15.99", shown(tool));
        // held: steps of 5 every 400 ms until the finger is lifted
        View major = tool.findViewById(R.id.sizeControl_majorIncrementButton);
        // Three steps of 5 fall within the 900 ms hold, taking 15.99 to 30.99; the 2000 ms idle
        // after lifting shows the repeats stopped.
        major.performLongClick();
        idle(900);
        touch(major, MotionEvent.ACTION_UP, 0, 0);
        idle(2000);
        assertEquals("30.99", shown(tool));
        // NATIVE graphics and the landscape qualifiers let the decor view be drawn into a real
        // bitmap.
        saveScreen();

        // switching tabs saves the tab that is left
        click(tractor.getView(), R.id.tab_settings_antennaDistance);
        // Switching to the antenna tab has already stored the tool width.
        assertEquals(30.99f, Settings.getToolWidth(), 0.001f);
        View antenna = tractor.antennaTab.fragment.getView();
        // The antenna distance starts at 4.00; the decrement makes it 3.99, saved only on Back
        // below.
        assertEquals("04.00", shown(antenna));
        click(antenna, R.id.sizeControl_minorDecrementButton);

        // overlap goes up to half the tool width: a step past 15.49 is dropped
        click(tractor.getView(), R.id.tab_settings_overlap);
        View overlap = tractor.overlapTab.fragment.getView();
        // Half of 30.99 is 15.495, so steps of 5 stop at 15.00 and any further step is dropped.
        overlap.findViewById(R.id.sizeControl_majorIncrementButton).performLongClick();
        idle(1300);
        touch(overlap.findViewById(R.id.sizeControl_majorIncrementButton), MotionEvent.ACTION_UP, 0, 0);
        assertEquals("15.00", shown(overlap));
        back();
        // Back saves the open tab, and here also finishes the activity.
        assertEquals(3.99f, Settings.getAntennaDistance(), 0.001f);
        assertEquals(15f, Settings.getOverlap(), 0.001f);
        assertTrue(activity.isFinishing());
    }

    /**
     * Draws the whole window into an ARGB_8888 bitmap and writes it as a lossless PNG to
     * target/settings.png, replacing the previous one; the directory must already exist.
     */
    private void saveScreen() throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void navigationPatternIsSavedOnBack() throws Exception {
        open();
        // Straight guidance is the default.
        assertEquals(NavigationManagerType.a_b, Settings.getNavigationManager());
        // The curve choice is saved only when the page is left with Back.
        click(page(R.string.pattern_selection), R.id.pattern_curve);
        back();
        assertEquals(NavigationManagerType.curved_a_b, Settings.getNavigationManager());
    }

    @Test
    public void gpsShowsEachSourcesFieldsAndKeepsDemoWithoutLicence() throws Exception {
        // A paired, named device lets the Bluetooth spinner show an entry before the page opens.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice receiver = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(receiver).setName("GNSS receiver");
        shadowOf(adapter).setBondedDevices(Collections.singleton(receiver));
        open();
        // values the server may have sent: the phone's GPS and a TCP receiver
        Settings.getPreferences().edit().putInt("Location.Source", LocationSource.internal.getValue())
                .putString("Location.Tcp.Host", "127.0.0.1").putInt("Location.Tcp.Port", 5000).commit();

        View gps = page(R.string.gps_settings);
        // The spinner labels a device as "name (address)".
        assertEquals("GNSS receiver (00:11:22:33:44:55)", ((TextView) ((Spinner) gps.findViewById(R.id.mac_address)).getSelectedView()).getText().toString());
        assertEquals(R.id.radio_internal, ((android.widget.RadioGroup) gps.findViewById(R.id.gps_radio_group)).getCheckedRadioButtonId());
        // No baud rate has been stored, so the default 9600 is shown.
        assertEquals("9600", text(gps, R.id.baud_rate));
        assertEquals("127.0.0.1", text(gps, R.id.tcp_host));
        assertEquals("5000", text(gps, R.id.tcp_port));
        // The developer block stays hidden while developer mode is off.
        assertEquals(View.GONE, gps.findViewById(R.id.developer_settings).getVisibility());
        // without a licence only the demo source can be chosen
        for (int id : new int[] {R.id.radio_bluetooth, R.id.radio_usb, R.id.radio_internal, R.id.radio_tcp, R.id.tcp_port}) {
            assertFalse(gps.findViewById(id).isEnabled());
        }
        ((Spinner) gps.findViewById(R.id.demo_track)).setSelection(2);
        idle(100);
        assertEquals(R.id.radio_demo, ((android.widget.RadioGroup) gps.findViewById(R.id.gps_radio_group)).getCheckedRadioButtonId());
        // a cleared number keeps its stored value
        ((TextView) gps.findViewById(R.id.baud_rate)).setText("");

        // Opening another page saves the GNSS page.
        page(R.string.map_settings);
        // The baud rate was cleared on screen, yet 9600 is still stored.
        assertEquals(9600, Settings.getBaudRate());
        assertEquals(LocationSource.demo, Settings.getLocationSource());
        assertEquals("curved_4m", Settings.getDemoTrackName());
        assertEquals("00:11:22:33:44:55", Settings.getBluetoothMac());
        assertEquals(5000, Settings.getTcpPort());
    }

    @Test
    public void sensorsAreReorderedByDragAndTheMapPanelFollows() throws Exception {
        open();
        // The panel's second row is kept as a View so the test can later check the same object
        // moved up, not just an equal title.
        ViewGroup panel = map.findViewById(R.id.sensors_list);
        View secondOnPanel = panel.getChildAt(1);
        // A copy, so the swap below builds the expected order without changing what Settings
        // returned.
        List<String> order = new ArrayList<>(Settings.getSensorsOrder());

        ListView list = page(R.string.sensor_settings).findViewById(R.id.sensors_list_order);
        // the panel holds five: the rows after them are greyed
        int visible = activity.getResources().getInteger(R.integer.visible_sensors_num);
        // The panel holds exactly the resource's number of rows.
        assertEquals(visible, panel.getChildCount());
        // The last row that fits on the panel is white; the first row past it is grey.
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(visible - 1).findViewById(R.id.sensorItemName)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) list.getChildAt(visible).findViewById(R.id.sensorItemName)).getCurrentTextColor());

        // long press on the first row, drag it below the second, let go
        View row = list.getChildAt(0);
        // The centre of the first row is the point where the drag starts.
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        // The 1000 ms idle after the down event exceeds the long-press delay and starts the drag;
        // moving one row height plus 5 px puts the finger inside the second row, where the up
        // event drops it.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight() + 5);
        idle(500);
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() + 5);
        idle(1000);
        // Back saves the new order, which the map panel then follows.
        back();

        Collections.swap(order, 0, 1);
        assertEquals(order, Settings.getSensorsOrder());
        // The former second view is now first on the map panel.
        assertEquals(secondOnPanel, panel.getChildAt(0));
    }

    @Test
    public void mapTypeAndNightModeAreSavedAndTheMapFollows() throws Exception {
        open();
        MapView mapView = map.findViewById(R.id.mapView);
        // Layer count with the default map type, to compare after the change.
        int layers = mapView.map().layers().size();
        View page = page(R.string.map_settings);
        click(page, R.id.mapSettings_roadMap);
        click(page, R.id.mapSettings_nightMode);
        back();
        assertEquals(MapType.roadMap, Settings.getMapType());
        assertTrue(Settings.isNightMode());
        // the road map brings two layers over its base layer
        assertEquals(layers + 2, mapView.map().layers().size());
        // Night mode changes the map's bottom panel to the night background resource.
        assertEquals(R.drawable.bottom_night, shadowOf(map.findViewById(R.id.navigation_panel).getBackground()).getCreatedFromResId());
    }

    private static Dialog dialog() {
        // Waits 100 ms so a dialog opened by the last click is shown before the latest one is
        // fetched.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(String text) {
        // Types into the dialog's input field, confirms with the positive button, then waits 500
        // ms for the list to refresh.
        Dialog input = dialog();
        ((TextView) input.findViewById(R.id.input)).setText(text);
        ((android.app.AlertDialog) input).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
    }

    private static void tapRow(View page, int position) {
        // A down and an up at the same point 10 px inside the row act as a tap that selects it.
        View row = ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.field_list)).getChildAt(position);
        touch(page.findViewById(R.id.field_list), MotionEvent.ACTION_DOWN, 10, row.getTop() + 10);
        touch(page.findViewById(R.id.field_list), MotionEvent.ACTION_UP, 10, row.getTop() + 10);
        idle(500);
    }

    private static List<String> storedFields() throws Exception {
        // Field writes happen on the background thread, so they are drained before the database
        // file is read.
        drainBackground();
        List<String> fields = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TrackDatabaseHelper.getDatabaseFile(RuntimeEnvironment.getApplication()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT data, deleted FROM fields", null)) {
            while (c.moveToNext()) {
                // Deleted rows stay in the table with the flag set, so they are listed with a "
                // (deleted)" suffix.
                fields.add(com.alririx.telemetry.FieldInfo.parseFrom(c.getBlob(0)).record.name + (c.getInt(1) != 0 ? " (deleted)" : ""));
            }
        }
        db.close();
        return fields;
    }

    @Test
    public void fieldsAreCreatedRenamedAndDeletedAfterConfirmation() throws Exception {
        open();
        View page = page(R.string.fields);
        // Drains the background thread so the initial field load has finished before the empty
        // state is checked.
        drainBackground();
        assertEquals("No fields yet", text(page, R.id.empty_text));
        // Child 2 of the flipper is the empty state holding the "No fields yet" text.
        assertEquals(2, ((android.widget.ViewFlipper) page.findViewById(R.id.content_wrapper)).getDisplayedChild());

        // Edit mode shows the create button.
        click(page, R.id.menu_edit);
        assertEquals(View.VISIBLE, page.findViewById(R.id.menu_button_create).getVisibility());
        click(page, R.id.menu_button_create);
        enter("North");
        assertEquals("North", text(page, R.id.field_name));
        // A single row was stored, under the entered name.
        assertEquals(Collections.singletonList("North"), storedFields());

        // a selected field opens rename and delete
        click(page, R.id.menu_button_cancel);
        // Cancel leaves edit mode; tapping the row then selects it.
        tapRow(page, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.menu_button_rename).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.menu_button_delete).getVisibility());
        click(page, R.id.menu_button_rename);
        // The rename dialog starts with the current name filled in.
        assertEquals("North", text(dialog().findViewById(android.R.id.content), R.id.input));
        enter("South");
        assertEquals("South", text(page, R.id.field_name));
        assertEquals(Collections.singletonList("South"), storedFields());

        tapRow(page, 0);
        click(page, R.id.menu_button_delete);
        Dialog confirm = dialog();
        assertEquals(activity.getString(R.string.delete_fields_confirmation), text(confirm.findViewById(android.R.id.content), R.id.message));
        // The neutral button confirms the deletion in this dialog.
        confirm.findViewById(R.id.neutral).performClick();
        idle(500);
        // The row is kept in the table, flagged as deleted.
        assertEquals(Collections.singletonList("South (deleted)"), storedFields());
        // With the only field gone, the page returns to its empty state.
        assertEquals(2, ((android.widget.ViewFlipper) page.findViewById(R.id.content_wrapper)).getDisplayedChild());
    }

    @Test
    public void otherValuesAreSavedAndAutorunSwitchesTheBootReceiver() throws Exception {
        open();
        View other = page(R.string.other_settings);
        ComponentName boot = new ComponentName(activity, StartUpBootReceiver.class);
        click(other, R.id.autorunCheckBox);
        // Ticking autorun enables the boot receiver at once, before Back.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(boot));
        // vibration is stored at once
        click(other, R.id.vibrateCheckBox);
        assertTrue(Settings.isVibrate());
        ((Spinner) other.findViewById(R.id.units_spinner)).setSelection(MeasurementUnits.IMPERIAL.getValue());
        ((Spinner) other.findViewById(R.id.lightbar_smoothing_mode)).setSelection(LightbarSmoothingMode.strong.getValue());
        // Units and smoothing are stored only when the page is left.
        back();
        assertTrue(Settings.isAutorun());
        assertEquals(MeasurementUnits.IMPERIAL, Settings.getMeasurementSystem());
        assertEquals(LightbarSmoothingMode.strong, Settings.getLightbarSmoothing());

        // opened again: the values are loaded, sizes are in feet, autorun can be switched off;
        // 0.6 m is 1 ft 11.62 in, whose inches round up into a whole foot
        Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", 0.6f).commit();
        // A new screen loads the stored values; the first page shows sizes in feet.
        activity = Robolectric.buildActivity(SettingsActivity.class, menuIntent).setup().get();
        assertEquals("ft", text(activity.currentFragment.getView().findViewById(R.id.sizeControl_majorDisplay), R.id.sizeControl_unit));
        assertEquals("02.00", shown(activity.currentFragment.getView()));
        other = page(R.string.other_settings);
        assertEquals("Imperial", ((TextView) ((Spinner) other.findViewById(R.id.units_spinner)).getSelectedView()).getText().toString());
        click(other, R.id.autorunCheckBox);
        // Unticking autorun disables the boot receiver again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getComponentEnabledSetting(boot));
    }

    @Test
    public void otherButtonsCopyTheDatabaseAndCollectNmea() throws Exception {
        open();
        View other = page(R.string.other_settings);
        // The copy finishes off the main thread, so the test waits for its toast.
        click(other, R.id.copy_db);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.db_copy_ok, activity.getExternalCacheDir()), ShadowToast.getTextOfLatestToast());
        // The copy lands in the external cache dir as track.db.
        assertTrue(new File(activity.getExternalCacheDir(), "track.db").length() > 0);
        // then the send dialog; Send starts the upload
        Dialog send = dialog();
        // After the copy, a dialog offers to send the database.
        assertTrue(text(send.findViewById(android.R.id.content), R.id.message).startsWith("Send the database ("));
        send.findViewById(R.id.positive).performClick();
        // Uploads arrive under the rover's uuid in the server's folder.
        File dumps = new File(server.folder, "rovers/" + LicenseManager.getInstance().getRoverUuid() + "/dumps");
        // Exactly one file arrives from the database upload.
        await(() -> dumps.list() != null && dumps.list().length == 1);

        // NMEA: the first tap starts recording the source, the second writes the log and sends it
        click(other, R.id.collect_nmea);
        // After the first tap the button reads as the send action.
        assertEquals(activity.getString(R.string.nmea_log_started), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.nmea_send), text(other, R.id.collect_nmea));
        // the demo track plays on the main looper, its sentences are read on a thread: wait for a new fix
        Object fix = AgroApplication.getInstance().getLocationService().getLastFix();
        // Polls until the last location object changes, idling the looper 100 ms per round so the
        // demo track advances; fails after 10 s.
        for (long end = System.currentTimeMillis() + 10000; AgroApplication.getInstance().getLocationService().getLastFix() == fix; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
        }
        // The second tap writes the log to the cache dir and starts the upload.
        click(other, R.id.collect_nmea);
        String written = ShadowToast.getTextOfLatestToast();
        assertTrue(written.startsWith("NMEA log written to " + activity.getExternalCacheDir() + "/nmea_"));
        // "NMEA log written to " is 20 characters, so substring(20) leaves the file path; the file
        // parses as a log with at least one point.
        assertTrue(com.alririx.telemetry.NmeaLog.parseFrom(java.nio.file.Files.readAllBytes(new File(written.substring(20)).toPath())).points.length > 0);
        assertEquals(activity.getString(R.string.nmea_collect), text(other, R.id.collect_nmea));
        // The upload is done once a file whose name contains "nmea" reaches the dumps folder.
        await(() -> Arrays.stream(dumps.list()).anyMatch(name -> name.contains("nmea")));
    }

    @Test
    public void aboutShowsVersionAndLicenceAndChecksForUpdates() throws Exception {
        open();
        View about = page(R.string.about_settings);
        assertEquals("Version 3.17.13", text(about, R.id.versionText));
        assertEquals("Serial number: demo mode", text(about, R.id.serialNumberText));
        android.widget.ViewFlipper flipper = about.findViewById(R.id.updateFlipper);
        about.findViewById(R.id.checkForUpdates).performClick();
        // Child 1 is shown while the check runs.
        assertEquals(1, flipper.getDisplayedChild());
        await(() -> flipper.getDisplayedChild() != 1);
        // When the check finishes, the flipper moves to child 2.
        assertEquals(2, flipper.getDisplayedChild());
    }

    @Test
    public void tenTapsOnTheLogoSwitchDeveloperModeAndListTheCloudPage() throws Exception {
        open();
        View about = page(R.string.about_settings);
        // Nine taps are not enough to switch developer mode on.
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.about_image).performClick();
        }
        assertFalse(Settings.isDeveloperMode());
        about.findViewById(R.id.about_image).performClick();
        // The tenth tap switches it on; the 500 ms idle lets the toast and the menu update.
        idle(500);
        assertTrue(Settings.isDeveloperMode());
        assertEquals("Developer mode enabled", ShadowToast.getTextOfLatestToast());
        // The Cloud page is listed only in developer mode.
        assertTrue(titles().contains("Cloud"));

        View cloud = page(R.string.cloud_settings);
        // The default send interval is 120000.
        assertEquals("120000", text(cloud, R.id.track_send_interval));
        click(cloud, R.id.sendTracksToCloudCheckBox);
        ((TextView) cloud.findViewById(R.id.track_send_interval)).setText("60000");
        back();
        assertTrue(Settings.isSendTracksToCloud());
        // Back stores both the box and the typed interval.
        assertEquals(60000, Settings.getCloudSendInterval());

        // a cleared interval keeps the stored one, the box is still saved
        activity = Robolectric.buildActivity(SettingsActivity.class, menuIntent).setup().get();
        // The rebuilt screen shows the page again, with the saved values loaded.
        cloud = page(R.string.cloud_settings);
        click(cloud, R.id.sendTracksToCloudCheckBox);
        ((TextView) cloud.findViewById(R.id.track_send_interval)).setText("");
        back();
        assertFalse(Settings.isSendTracksToCloud());
        // The cleared interval keeps the stored 60000, while the unticked box is saved.
        assertEquals(60000, Settings.getCloudSendInterval());
    }
}
