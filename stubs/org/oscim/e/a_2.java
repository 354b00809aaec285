// Stand-in for the map renderer's Layer: holds its map and (unused by the plain view) its renderer.
package org.oscim.e;

public class a_2 {
    protected final org.oscim.f.d b;
    protected org.oscim.renderer.k c_3;

    public a_2(org.oscim.f.d map) {
        b = map;
    }
}
