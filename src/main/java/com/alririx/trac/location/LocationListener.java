package com.alririx.trac.location;

/**
 * A callback for receiving {@link LocationManager} state changes.
 */
public interface LocationListener
{

    /**
     * Receives a location fix.
     */
    void onLocation(LocationFix locationFix);

    /**
     * Receives a GNSS source status.
     */
    void onStatus(SourceStatus sourceStatus, StatusMessage statusMessage);

    /**
     * Receives satellite information.
     */
    void onSatellites(SatelliteInfo satelliteInfo);
}
