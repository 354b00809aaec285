// Stand-in for the map renderer's scale-bar layer: keeps the unit labels and the visibility.
package org.oscim.a;

import java.util.EnumMap;
import java.util.Map;

public class c_2 extends org.oscim.e.a_2 {
    public final Map<d, String> units = new EnumMap<>(d.class);
    public boolean visible = true;

    public c_2(e mapView) {
        super(mapView.c());
    }

    public void a(d unit, String text) {
        units.put(unit, text);
    }

    public void a(boolean visible) {
        this.visible = visible;
        b.c();
    }
}
