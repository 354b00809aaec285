// Stand-in for the map renderer's BuildingLayer over a tile layer (nothing is drawn).
package org.oscim.e.b.b;

public class a_2 extends org.oscim.e.a_2 {
    public final org.oscim.e.b.c.c tileLayer;

    public a_2(org.oscim.f.d map, org.oscim.e.b.c.c tileLayer) {
        super(map);
        this.tileLayer = tileLayer;
    }
}
