// Stand-in for the map renderer's OsmTileLayer.
package org.oscim.e.b.c;

public class a_2 extends c {
    public a_2(org.oscim.f.d map) {
        super(map);
    }
}
