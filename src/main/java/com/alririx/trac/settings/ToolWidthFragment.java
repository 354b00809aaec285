package com.alririx.trac.settings;

import tech.sigro.navigator.R;

/**
 * Tractor settings fragment that allows changing the tool width value.
 */
public class ToolWidthFragment extends TractorParameterFragment {
    public static ToolWidthFragment newInstance(boolean readOnly) {
		return newInstance(new ToolWidthFragment(), readOnly);
	}

    @Override
    protected int getIconRes(boolean active) {
		return active ? R.drawable.tractor_width : R.drawable.tractor_width_inactive;
	}

	@Override
	public int getTitleResId() {
		return R.string.tool_width;
	}

	@Override
	public void save() {
		// Written only when changed; OverlapFragment reads this value for its upper bound.
		if (sizeControl.hasPendingChange()) {
			Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", sizeControl.getValue()).apply();
		}
	}

	/**
	 * The lower bound of 0.01 keeps tool width above zero, and so overlap's maximum, half the
	 * width, stays above zero too.
	 */
	@Override
	public void load() {
		// Set tool width range
		sizeControl.setRange(0.01f, getMaxValue());
		// Sync the displayed value with the preference value
		sizeControl.setValue(Settings.getToolWidth());
	}

}
