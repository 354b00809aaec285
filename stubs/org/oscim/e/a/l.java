// Stand-in for the map renderer's MarkerSymbol: bitmap, hotspot offset and billboard flag.
package org.oscim.e.a;

import org.oscim.backend.canvas.Bitmap;
import org.oscim.core.PointF;

public class l {
    private final Bitmap bitmap;
    private final PointF offset;
    private final boolean billboard;

    public l(Bitmap bitmap, g hotspot) {
        this(bitmap, hotspot, true);
    }

    public l(Bitmap bitmap, g hotspot, boolean billboard) {
        this.bitmap = bitmap;
        this.offset = new PointF(hotspot.x, hotspot.y);
        this.billboard = billboard;
    }

    public PointF a() {
        return offset;
    }

    public boolean b() {
        return billboard;
    }

    public Bitmap c() {
        return bitmap;
    }
}
