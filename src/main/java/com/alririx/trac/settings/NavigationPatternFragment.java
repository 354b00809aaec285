/*
 * Settings page for choosing a straight or curved navigation pattern with two image buttons.
 * Clicks go through the two pattern listeners into applyPattern, which updates the curved flag and
 * the button images. save later turns that flag into the stored integer, and load reads the
 * current manager type back.
 */
package com.alririx.trac.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alririx.trac.navigation.NavigationManagerType;

import tech.sigro.navigator.R;

public class NavigationPatternFragment extends BaseSettingsFragment {

    private ImageButton straightButton;
    private ImageButton curveButton;
    /**
     * Holds the current choice between load and save; button clicks change only this flag and the
     * images.
     */
    private boolean curved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_navigation_pattern, container, false);

        straightButton = (ImageButton) view.findViewById(R.id.pattern_straight);
        curveButton = (ImageButton) view.findViewById(R.id.pattern_curve);

        straightButton.setOnClickListener(new StraightPatternClickListener(this));
        curveButton.setOnClickListener(new CurvePatternClickListener(this));

        // Runs after the buttons are assigned, because applyPattern sets their images.
        load();
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.pattern_selection;
    }

    @Override
    public void save() {
        // Stores 1 for curved and 0 for straight. These numbers must match what
        // Settings.getNavigationManager() maps back to NavigationManagerType.
        int patternValue = curved ? 1 : 0;
        SharedPreferences.Editor editor = Settings.getPreferences().edit();
        editor.putInt("Navigation.Manager", patternValue);
        editor.apply();
    }

    @Override
    public void load() {
        NavigationManagerType navigationManagerType = Settings.getNavigationManager();
        // Only curved_a_b selects the curved button; every other manager type shows as straight.
        applyPattern(navigationManagerType == NavigationManagerType.curved_a_b);
    }

    void applyPattern(boolean isCurved) {
        this.curved = isCurved;

        // Both buttons are reset to disabled first, so exactly one shows the enabled image after
        // the branch.
        straightButton.setImageResource(R.drawable.pattern_straight_disabled);
        curveButton.setImageResource(R.drawable.pattern_curve_disabled);

        if (isCurved) {
            curveButton.setImageResource(R.drawable.pattern_curve_enabled);
        } else {
            straightButton.setImageResource(R.drawable.pattern_straight_enabled);
        }
    }
}
