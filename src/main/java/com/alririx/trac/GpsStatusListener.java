/*
 * Switches the map activity's GPS indicator icon from each location fix's quality and accuracy and
 * from changes of the source status; satellite updates are ignored.
 */
package com.alririx.trac;

import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import tech.sigro.navigator.R;

class GpsStatusListener implements LocationListener {
    final MapActivity activity;

    GpsStatusListener(final MapActivity activity) {
        this.activity = activity;
    }

    void setGpsIcon(int resourceId) {
        activity.gpsInformer.setImageResource(resourceId);
    }

    @Override
    public void onLocation(final LocationFix location) {
        // An RTK fix wins whatever its accuracy; otherwise the thresholds step down, e.g. accuracy
        // 1.5 gives gps_2 and accuracy 7 gives the searching icon.
        if (location.getFixQuality() == GpsFixQuality.RTK) {
            setGpsIcon(R.drawable.gps_rtk_fix);
        } else if (location.getAccuracy() < 1.2) {
            setGpsIcon(R.drawable.gps_3);
        } else if (location.getAccuracy() < 2) {
            setGpsIcon(R.drawable.gps_2);
        } else if (location.getAccuracy() < 5) {
            setGpsIcon(R.drawable.gps_1);
        } else {
            setGpsIcon(R.drawable.gps_searching);
        }
    }

    @Override
    public void onSatellites(final SatelliteInfo sats) {

    }

    @Override
    public void onStatus(final SourceStatus status, final StatusMessage message) {
        // Statuses not listed here, such as AVAILABLE, leave the icon as it is until the next fix
        // sets it.
        switch (status) {
            case NOT_CONNECTED:
                setGpsIcon(R.drawable.gps_na);
                break;
            case NO_DATA:
                setGpsIcon(R.drawable.gps_no_data);
                break;
            case TEMPORARILY_UNAVAILABLE:
                setGpsIcon(R.drawable.gps_searching);
                break;
        }
    }
}
