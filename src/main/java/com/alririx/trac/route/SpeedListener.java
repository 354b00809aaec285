/*
 * Updates the speed sensor from location fixes, blending each reported speed into the stored one.
 * It blanks the display whenever the source reports a status other than AVAILABLE.
 */
package com.alririx.trac.route;

import com.alririx.trac.FormattedValue;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

class SpeedListener implements LocationListener {
    final SpeedSensor owner;

    SpeedListener(SpeedSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(LocationFix location) {
        // A fix without a speed keeps the stored value and still redraws it. Otherwise the new
        // value is 0.25 of the old plus 0.75 of the reported speed; for example, 10 and 20 give
        // 17.5.
        if (location.getSpeed() != null) {
            // exponential smoothing of the reported speed
            owner.speed = (owner.speed * owner.smoothing +
                    0.75f * location.getSpeed());
        }
        if (owner.view != null) {
            FormattedValue value = owner.formatSpeed(owner.speed);
            owner.view.setValue(value);
        }
    }

    @Override
    public void onSatellites(SatelliteInfo info) {
        // do nothing
    }

    @Override
    public void onStatus(SourceStatus status, StatusMessage message) {
        // A null value makes UnitSensorView show a dash. The stored speed is kept, so the next fix
        // blends from it.
        if (owner.view != null && status != SourceStatus.AVAILABLE)
            owner.view.setValue(null);
    }
}
