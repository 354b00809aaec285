// Stand-in for the map renderer's SymbolItem (position, rotation, bitmap, hotspot) and its pool.
package org.oscim.renderer.b;

import java.util.ArrayDeque;

public class aa {
    public static final Pool a = new Pool();
    public float x, y;
    public Float rotation;
    public org.oscim.backend.canvas.Bitmap bitmap;
    public boolean h;
    public org.oscim.core.PointF b;

    public void a(float x, float y, Float rotation, org.oscim.backend.canvas.Bitmap bitmap, boolean billboard) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.bitmap = bitmap;
        this.h = billboard;
    }

    public static final class Pool {
        private final ArrayDeque<aa> free = new ArrayDeque<>();

        public synchronized aa d() {
            aa item = free.poll();
            return item != null ? item : new aa();
        }

        public synchronized void release(aa item) {
            item.bitmap = null;
            item.rotation = null;
            item.b = null;
            free.push(item);
        }
    }
}
