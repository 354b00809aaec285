// Stand-in for the map renderer's SymbolBucket: keeps symbol items, returned to the pool on clear.
package org.oscim.renderer.b;

import java.util.ArrayList;
import java.util.List;

public class z extends x {
    public final List<aa> items = new ArrayList<>();

    public z() {
    }

    public void a() {
        for (aa item : items) {
            aa.a.release(item);
        }
        items.clear();
    }

    public void b(aa item) {
        items.add(item);
    }
}
