/*
 * Callbacks that receive a TrackBundle when a track starts and when it stops.
 */
package com.alririx.trac.storage;

public interface TrackListener
{
    void onTrackStarted(TrackBundle bundle);

    void onTrackStopped(TrackBundle bundle);
}
