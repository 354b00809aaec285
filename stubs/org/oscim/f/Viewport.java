// Stand-in for the map renderer's Viewport: the live map position, screen size and limits, shared by ViewController and GLViewport.
package org.oscim.f;

public class Viewport {
    public static final float MAX_TILT = 80;
    protected final org.oscim.c.f pos = new org.oscim.c.f();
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
    public synchronized boolean d(org.oscim.c.f out) {
        boolean differs = out.a != pos.a || out.b != pos.b || out.c != pos.c || out.d != pos.d || out.tilt != pos.tilt;
        out.a(pos);
        return differs;
    }

    public void setMapPosition(org.oscim.c.f p) {
        synchronized (this) {
            moveTo(p.a, p.b);
            pos.c = limitScale(p.c);
            pos.d = normalizeBearing(p.d);
            pos.tilt = Math.max(0, Math.min(MAX_TILT, p.tilt));
        }
        changed();
    }

    protected void moveTo(double x, double y) {
        pos.a = x - Math.floor(x);
        pos.b = Math.max(0, Math.min(1, y));
    }

    protected double limitScale(double scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    protected static float normalizeBearing(double degrees) {
        return (float) (degrees - 360 * Math.floor((degrees + 180) / 360));
    }

    /** Screen offset in pixels (y down) to a map offset: rotated by -bearing, divided by scale * tile size. */
    protected double[] toMapOffset(double dx, double dy) {
        double rad = Math.toRadians(pos.d), cos = Math.cos(rad), sin = Math.sin(rad);
        double size = pos.c * org.oscim.c.l.a;
        return new double[]{(dx * cos + dy * sin) / size, (-dx * sin + dy * cos) / size};
    }

    /** Screen pixel to map coordinates (x not wrapped, y not clamped). */
    protected double[] fromScreen(double x, double y) {
        double[] o = toMapOffset(x - width / 2.0, y - height / 2.0);
        return new double[]{pos.a + o[0], pos.b + o[1]};
    }
}
