// Stand-in for the map renderer's ViewController: changes the live map position and requests a map update.
package org.oscim.map;

import org.oscim.core.GeoPoint;
import org.oscim.core.MercatorProjection;

public class ViewController extends Viewport {
    private final Map map;

    public ViewController(Map map) {
        this.map = map;
    }

    @Override
    protected void changed() {
        map.updateMap();
    }

    /** Screen height in pixels. */
    public int getHeight() {
        return height;
    }

    /** Screen width in pixels. */
    public int getWidth() {
        return width;
    }

    /** Screen pixel to geo point (tilt perspective ignored). */
    public synchronized GeoPoint fromScreenPoint(float x, float y) {
        double[] m = fromScreen(x, y);
        double mx = m[0] - Math.floor(m[0]), my = Math.max(0, Math.min(1, m[1]));
        return new GeoPoint(MercatorProjection.toLatitude(my), MercatorProjection.toLongitude(mx));
    }

    public void setTilt(float tilt) {
        synchronized (this) {
            mPos.tilt = Math.max(0, Math.min(MAX_TILT, tilt));
        }
        changed();
    }

    /** Scales by factor around the pivot (pixels from the screen centre). */
    public void scaleMap(float factor, float pivotX, float pivotY) {
        synchronized (this) {
            double[] before = toMapOffset(pivotX, pivotY);
            mPos.scale = limitScale(mPos.scale * factor);
            double[] after = toMapOffset(pivotX, pivotY);
            setCenter(mPos.x + before[0] - after[0], mPos.y + before[1] - after[1]);
        }
        changed();
    }

    public void moveTo(double x, double y) {
        synchronized (this) {
            setCenter(x, y);
        }
        changed();
    }

    public void setRotation(double degrees) {
        synchronized (this) {
            mPos.bearing = normalizeBearing(degrees);
        }
        changed();
    }

    /** Moves the map by screen pixels. */
    public void moveMap(float dx, float dy) {
        synchronized (this) {
            double[] o = toMapOffset(dx, dy);
            setCenter(mPos.x - o[0], mPos.y - o[1]);
        }
        changed();
    }

    public synchronized void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public synchronized void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }
}
