/*
 * Antenna distance parameter tab: supplies icon and title resources to the base fragment and moves
 * the value between its size control and the Tractor.AntennaDistance preference.
 */
package com.alririx.trac.settings;

import tech.sigro.navigator.R;

public class AntennaDistanceFragment extends TractorParameterFragment {
    public static AntennaDistanceFragment newInstance(boolean readOnly) {
		return newInstance(new AntennaDistanceFragment(), readOnly);
	}

    @Override
    protected int getIconRes(boolean active) {
		return active ? R.drawable.tractor_antenna : R.drawable.tractor_antenna_inactive;
	}

    @Override
    public int getTitleResId() {
		return R.string.tractor_antenna;
	}

    @Override
    public void save() {
		// Skips the write unless the control reports a pending change; any write also fires the
		// registered preference listener, which uploads settings.
		if (sizeControl.hasPendingChange()) {
			Settings.getPreferences().edit().putFloat("Tractor.AntennaDistance", sizeControl.getValue()).apply();
		}
	}

    @Override
    public void load() {
		// Sync the displayed value with the value from settings
		sizeControl.setValue(Settings.getAntennaDistance());
	}
}
