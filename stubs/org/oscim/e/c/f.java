// Stand-in for the map renderer's VectorLayer: keeps the drawables shown on the map.
package org.oscim.e.c;

import java.util.ArrayList;
import java.util.List;

public class f extends org.oscim.e.a_2 {
    public final List<org.oscim.e.c.a.a_2> drawables = new ArrayList<>();

    public f(org.oscim.f.d map) {
        super(map);
    }

    public synchronized void a(org.oscim.e.c.a.a_2 d) {
        drawables.add(d);
    }

    public synchronized void b(org.oscim.e.c.a.a_2 d) {
        drawables.remove(d);
    }

    /** Applies the changes: requests a map update. */
    public void c() {
        b.c();
    }

    public synchronized void d() {
        drawables.clear();
    }
}
