/*
 * Callback that MapEventDispatcher invokes for each map event, passing the event, position and
 * viewport.
 */
package com.alririx.trac;

import org.oscim.core.MapPosition;

public interface LayerUpdateListener {
    void onMapUpdate(org.oscim.event.Event model, MapPosition updated, org.oscim.map.ViewController mapPosition);
}
