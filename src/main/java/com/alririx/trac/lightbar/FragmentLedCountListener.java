/*
 * Applies a new led count reported by the left bar to the fragment. It stores the count, rescales
 * the minimum lit strength of both bars and forces the right bar to the same count. It then resets
 * the readout according to whether the job controller is running.
 */
package com.alririx.trac.lightbar;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.navigation.NavigationHost;

class FragmentLedCountListener implements LedCountListener {

    final LightBarFragment fragment;

    FragmentLedCountListener(LightBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLedCountChanged(int newCount) {
        fragment.ledCount = newCount;
        // The count is stored first because the step is built from it; with 10 leds the minimum is
        // 0.01 / (0.3 × 10) ≈ 0.0033 of the bar.
        float minStrength = (float) (fragment.minStrengthScale / fragment.getStepForLeds(fragment.ledCount));
        fragment.deviationArrowsLeft.setMinStrength(minStrength);
        fragment.deviationArrowsRight.setMinStrength(minStrength);
        fragment.deviationArrowsRight.setLedCountManually(fragment.ledCount);

        NavigationHost navigationHost = AgroApplication.getInstance().getJobController();

        if (navigationHost != null) {
            // setReadoutVisible also clears the turn state, so the next distance update starts
            // from UNKNOWN.
            fragment.setReadoutVisible(navigationHost.isRunning());
        } else {
            fragment.setReadoutVisible(false);
        }
    }
}
