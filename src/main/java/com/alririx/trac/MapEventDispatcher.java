/*
 * Forwards each map update to the listeners registered on a MapView, which holds them as weak
 * references. Entries whose listener has been garbage-collected are removed during the same walk.
 */
package com.alririx.trac;

import java.lang.ref.WeakReference;
import java.util.ListIterator;

import org.oscim.core.MapPosition;

class MapEventDispatcher implements org.oscim.map.Map.UpdateListener {

    final MapView mapView;

    MapEventDispatcher(final MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMapEvent(org.oscim.event.Event model, MapPosition updated) {

        ListIterator it = mapView.listeners.listIterator();

        while (it.hasNext()) {

            LayerUpdateListener listener = (LayerUpdateListener) ((WeakReference) it.next()).get();

            if (listener != null) {
                listener.onMapUpdate(model, updated, mapView.map().viewport());
            } else {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                it.remove();
            }

        }

    }

}
