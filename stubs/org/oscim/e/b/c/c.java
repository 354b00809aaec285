// Stand-in for the map renderer's VectorTileLayer: keeps its tile source; the plain view loads no tiles.
package org.oscim.e.b.c;

public class c extends org.oscim.e.a_2 {
    public org.oscim.g.g tileSource;

    public c(org.oscim.f.d map) {
        super(map);
    }

    public void a(org.oscim.g.g tileSource) {
        this.tileSource = tileSource;
    }
}
