/*
 * While point B is set, re-places the markers for the current line and its two neighbours on the
 * visible map edge at each map position event. Other events and other states are ignored.
 */
package com.alririx.trac.navigation;

import com.alririx.trac.LayerUpdateListener;

class MapEventListener implements LayerUpdateListener {

    final ABNavigationManager manager;

    MapEventListener(ABNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMapUpdate(org.oscim.event.Event e, org.oscim.core.MapPosition mapPosition, org.oscim.map.ViewController mapViewPosition) {
        if (manager.getState() == PointState.pointB && e == org.oscim.map.Map.POSITION_EVENT) {
            manager.placeMarkerOnEdge(mapViewPosition, manager.currentIndex, manager.currentMarker);
            // The neighbour indices are passed as they are, even when the route map has no line at
            // that index.
            manager.placeMarkerOnEdge(mapViewPosition, manager.currentIndex - 1, manager.previousMarker);
            manager.placeMarkerOnEdge(mapViewPosition, manager.currentIndex + 1, manager.nextMarker);
        }
    }
}
