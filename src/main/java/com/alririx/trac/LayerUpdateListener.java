package com.alririx.trac;

import org.oscim.c.f;

/**
 * Receives each map update from MapEventDispatcher along with the view's mapPosition.
 */
public interface LayerUpdateListener {
    void onMapUpdate(org.oscim.d.a_2 model, f updated, org.oscim.f.j mapPosition);
}
