// Stand-in for the map renderer's ItemizedLayer: keeps the marker items shown on the map.
package org.oscim.e.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends org.oscim.e.a_2 {
    public final List<f> items = new ArrayList<>();
    public final l defaultMarker;

    public a_2(org.oscim.f.d map, l defaultMarker) {
        super(map);
        this.defaultMarker = defaultMarker;
    }

    public synchronized void a(f item) {
        items.add(item);
        b.c();
    }

    public synchronized void b(f item) {
        if (items.remove(item)) {
            b.c();
        }
    }
}
