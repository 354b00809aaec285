/*
 * Sets the map to the fixed scale 1048576 and keeps the rest of its current position.
 */
package com.alririx.trac;

class MapZoomRunnable implements Runnable {
    final MapActivity activity;

    MapZoomRunnable(MapActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        activity.mapView.map().setMapPosition(activity.mapView.map().getMapPosition().setScale(1048576.0));
    }
}
