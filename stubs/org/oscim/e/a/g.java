// Stand-in for the map renderer's MarkerItem.HotspotPlace: hotspot as a fraction of the bitmap size.
package org.oscim.e.a;

public enum g {
    CENTER(0.5f, 0.5f), BOTTOM_CENTER(0.5f, 1f);

    final float x, y;

    g(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
