// Stand-in for the map renderer's MapPosition: centre in mercator 0..1, scale, bearing and tilt.
package org.oscim.c;

public class f {
    public double a = 0.5, b = 0.5, c = 1;
    public float d, tilt;

    public f() {
    }

    public f(double lat, double lon, double scale) {
        a = g.c(lon);
        b = g.a(lat);
        c = scale;
    }

    public f a(float bearing) {
        d = bearing;
        return this;
    }

    public f a(double scale) {
        c = scale;
        return this;
    }

    public void a(f o) {
        a = o.a;
        b = o.b;
        c = o.c;
        d = o.d;
        tilt = o.tilt;
    }

    public float a() {
        return d;
    }

    public float b() {
        return tilt;
    }

    public double c() {
        return c;
    }

    public double e() {
        return g.toLatitude(b);
    }

    public double f() {
        return g.toLongitude(a);
    }
}
