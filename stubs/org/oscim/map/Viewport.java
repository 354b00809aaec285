// Stand-in for the map renderer's Viewport: the live map position, screen size and limits, shared by ViewController and GLViewport.
package org.oscim.map;

import org.oscim.core.MapPosition;

public class Viewport {
    public static final float MAX_TILT = 80;
    protected final MapPosition mPos = new MapPosition();
    protected int width, height;
    protected double minScale = 1, maxScale = 1 << 24;

    /** Called after every position change. */
    protected void changed() {
    }

    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Copies the position into out; true if out differed. */
    public synchronized boolean getMapPosition(MapPosition out) {
        boolean differs = out.x != mPos.x || out.y != mPos.y || out.scale != mPos.scale || out.bearing != mPos.bearing || out.tilt != mPos.tilt;
        out.copy(mPos);
        return differs;
    }

    public void setMapPosition(MapPosition p) {
        synchronized (this) {
            setCenter(p.x, p.y);
            mPos.scale = limitScale(p.scale);
            mPos.bearing = normalizeBearing(p.bearing);
            mPos.tilt = Math.max(0, Math.min(MAX_TILT, p.tilt));
        }
        changed();
    }

    /** Sets the centre: x wrapped around the date line, y clamped to the map. */
    protected void setCenter(double x, double y) {
        mPos.x = x - Math.floor(x);
        mPos.y = Math.max(0, Math.min(1, y));
    }

    protected double limitScale(double scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    protected static float normalizeBearing(double degrees) {
        return (float) (degrees - 360 * Math.floor((degrees + 180) / 360));
    }

    /** Screen offset in pixels (y down) to a map offset: rotated by -bearing, divided by scale * tile size. */
    protected double[] toMapOffset(double dx, double dy) {
        double rad = Math.toRadians(mPos.bearing), cos = Math.cos(rad), sin = Math.sin(rad);
        double size = mPos.scale * org.oscim.core.Tile.SIZE;
        return new double[]{(dx * cos + dy * sin) / size, (-dx * sin + dy * cos) / size};
    }

    /** Screen pixel to map coordinates (x not wrapped, y not clamped). */
    protected double[] fromScreen(double x, double y) {
        double[] o = toMapOffset(x - width / 2.0, y - height / 2.0);
        return new double[]{mPos.x + o[0], mPos.y + o[1]};
    }
}
