// Stand-in for the map renderer's MapEventLayer: keeps the gesture switches (the plain view handles no gestures).
package org.oscim.e;

public class b_2 extends a_2 {
    public boolean rotate = true, tilt = true, move = true;

    public b_2(org.oscim.f.d map) {
        super(map);
    }

    public void a(boolean enable) {
        rotate = enable;
    }

    public void b(boolean enable) {
        tilt = enable;
    }

    public void c(boolean enable) {
        move = enable;
    }
}
