package com.alririx.trac.location;

import android.util.Log;

/**
 * A {@link LocationListener} for the current source. Updates the state of the
 * {@link LocationManager} and forwards every event to all registered
 * {@link LocationListener}s.
 */
class SourceCallback implements LocationListener
{
    final LocationManager manager;

    SourceCallback(LocationManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onLocation(LocationFix locationFix)
    {
        Log.i("agro", "LOCATION (" + locationFix.getLatitude() + ", " + locationFix.getLongitude() + ", " + locationFix.getAltitude()
                + ", " + locationFix.getBearing() + ", " + locationFix.getSpeed() + ", " + locationFix.getTimestamp()
                + ", " + locationFix.getAccuracy());

        // The filter runs before speed and broadcast; its heading overwrites the bearing, even
        // with null.
        manager.courseFilter.update(locationFix);
        // Update bearing with the filtered heading.
        locationFix.setBearing(manager.courseFilter.getHeading());

        LocationFix previous = manager.lastFix;
        if (locationFix.getSpeed() == null && previous != null && locationFix.getTimestamp() != previous.getTimestamp())
        {
            // Calculate speed from the distance to the previous fix.
            double distance = org.oscim.core.GeoPoint.sphericalDistance(
                    locationFix.getLatitude(), locationFix.getLongitude(),
                    previous.getLatitude(), previous.getLongitude()
            );
            // Distance over elapsed milliseconds, times 1000; 5 over 2000 ms gives 2.5 per second.
            locationFix.setSpeed(new Float(distance / (locationFix.getTimestamp() - previous.getTimestamp()) * 1000));
        }
        for (Object listener : manager.listeners)
        {
            ((LocationListener) listener).onLocation(locationFix);
        }
        // Stored after the broadcast, so getLastFix returns the previous fix while listeners
        // handle this one.
        manager.lastFix = locationFix;
    }

    @Override
    public void onStatus(SourceStatus sourceStatus, StatusMessage statusMessage)
    {
        // Any status but AVAILABLE clears the filter and last fix, so the next fix starts fresh.
        if (sourceStatus != SourceStatus.AVAILABLE)
        {
            // Clear last known position on signal lost.
            manager.courseFilter.reset();
            manager.lastFix = null;
        }
        // Keep the last status update from the source and broadcast it to all listeners.
        manager.status = sourceStatus;
        manager.statusMessage = statusMessage;
        for (Object listener : manager.listeners)
        {
            ((LocationListener) listener).onStatus(sourceStatus, statusMessage);
        }
    }

    @Override
    public void onSatellites(SatelliteInfo satelliteInfo)
    {
        // Replaces the previous info outright.
        manager.satelliteInfo = satelliteInfo;
        for (Object listener : manager.listeners)
        {
            ((LocationListener) listener).onSatellites(satelliteInfo);
        }
    }
}
