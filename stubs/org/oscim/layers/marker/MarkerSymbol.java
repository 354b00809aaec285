// Stand-in for the map renderer's MarkerSymbol: bitmap, hotspot offset and billboard flag.
package org.oscim.layers.marker;

import org.oscim.backend.canvas.Bitmap;
import org.oscim.core.PointF;

public class MarkerSymbol {
    private final Bitmap bitmap;
    private final PointF offset;
    private final boolean billboard;

    public MarkerSymbol(Bitmap bitmap, HotspotPlace hotspot) {
        this(bitmap, hotspot, true);
    }

    public MarkerSymbol(Bitmap bitmap, HotspotPlace hotspot, boolean billboard) {
        this.bitmap = bitmap;
        this.offset = new PointF(hotspot.x, hotspot.y);
        this.billboard = billboard;
    }

    public PointF getHotspot() {
        return offset;
    }

    public boolean isBillboard() {
        return billboard;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The hotspot as a fraction of the bitmap size. */
    public enum HotspotPlace {
        CENTER(0.5f, 0.5f), BOTTOM_CENTER(0.5f, 1f);

        final float x, y;

        HotspotPlace(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
