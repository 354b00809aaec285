// Stand-in for the map renderer's Point (x, y).
package org.oscim.c;

public class h {
    public double a, b;

    public h(double x, double y) {
        a = x;
        b = y;
    }
}
