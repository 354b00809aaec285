// Stand-in for the map renderer's SymbolItem (position, rotation, bitmap, hotspot) and its pool.
package org.oscim.renderer.bucket;

import java.util.ArrayDeque;

public class SymbolItem {
    public static final Pool pool = new Pool();
    public float x, y;
    public Float rotation;
    public org.oscim.backend.canvas.Bitmap bitmap;
    public boolean billboard;
    public org.oscim.core.PointF offset;

    public void set(float x, float y, Float rotation, org.oscim.backend.canvas.Bitmap bitmap, boolean billboard) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.bitmap = bitmap;
        this.billboard = billboard;
    }

    /**
     * Released items are all kept, with no cap on the free list, while the renderer's pool holds
     * at most a fixed number.
     */
    public static final class Pool {
        private final ArrayDeque<SymbolItem> free = new ArrayDeque<>();

        public synchronized SymbolItem get() {
            SymbolItem item = free.poll();
            return item != null ? item : new SymbolItem();
        }

        public synchronized void release(SymbolItem item) {
            item.bitmap = null;
            item.rotation = null;
            item.offset = null;
            free.push(item);
        }
    }
}
