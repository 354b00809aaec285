/*
 * Location listener owned by one SatelliteInfoFragment. It forwards status changes to
 * updateSatelliteState and satellite updates to updateSatelliteCounts, and it ignores position
 * fixes. The fragment's views are updated on whichever thread delivers the callback.
 */
package com.alririx.trac;

import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

class SatelliteInfoListener implements LocationListener {

    final SatelliteInfoFragment fragment;

    SatelliteInfoListener(SatelliteInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(LocationFix locationFix) {
        // Do nothing
    }

    @Override
    public void onStatus(SourceStatus status, StatusMessage statusMessage) {
        fragment.updateSatelliteState(status, statusMessage);
    }

    @Override
    public void onSatellites(SatelliteInfo satelliteInfo) {
        fragment.updateSatelliteCounts(satelliteInfo);
    }
}
