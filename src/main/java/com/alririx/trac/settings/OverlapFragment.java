/*
 * Overlap parameter tab, capped at half the current tool width; loads and saves the
 * Tractor.Overlap preference through the shared size control.
 */
package com.alririx.trac.settings;

import tech.sigro.navigator.R;

public class OverlapFragment extends TractorParameterFragment {

    public static OverlapFragment newInstance(boolean readOnly) {
		return newInstance(new OverlapFragment(), readOnly);
	}

    @Override
    protected int getIconRes(boolean active) {
		return active ? R.drawable.tractor_overlap : R.drawable.tractor_overlap_inactive;
	}

    @Override
    protected float getMaxValue() {
		// Example: the default tool width of 15 gives a maximum overlap of 7.5.
		return Settings.getToolWidth() * 0.5f;
	}

    @Override
    public int getTitleResId() {
		return R.string.tractor_overlap;
	}

    @Override
    public void save() {
		if (sizeControl.hasPendingChange()) {
			Settings.getPreferences().edit().putFloat("Tractor.Overlap", sizeControl.getValue()).apply();
		}
	}

    /**
     * The range is set again on each load because the tool width may have changed since the view
     * was built, and the base fragment calls load each time the tab is shown.
     */
    @Override
    public void load() {
		// Set overlap range (0 to half of tool width)
		sizeControl.setRange(0, getMaxValue());
		// Load the displayed value from preferences
		sizeControl.setValue(Settings.getOverlap());
	}
}
