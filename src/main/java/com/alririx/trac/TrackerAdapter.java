/*
 * Adapts location source callbacks to the vehicle tracker, stamping each fix and each status
 * change with the current wall-clock time in milliseconds before passing it on; satellite updates
 * are dropped.
 */
package com.alririx.trac;

import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

class TrackerAdapter implements LocationListener {
    final VehicleTrackerImpl controller;

    TrackerAdapter(final VehicleTrackerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onLocation(final LocationFix position) {
        // The timestamp is taken on arrival, not from the fix itself.
        controller.onLocationReceived(System.currentTimeMillis(), position);
    }

    @Override
    public void onStatus(final SourceStatus status, final StatusMessage message) {
        controller.onStatusChanged(System.currentTimeMillis(), status);
    }

    @Override
    public void onSatellites(final SatelliteInfo sats) {
    }
}
