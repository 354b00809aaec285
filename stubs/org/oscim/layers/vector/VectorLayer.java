// Stand-in for the map renderer's VectorLayer: keeps the drawables shown on the map.
package org.oscim.layers.vector;

import java.util.ArrayList;
import java.util.List;

import org.oscim.layers.vector.geometries.Drawable;

public class VectorLayer extends org.oscim.layers.Layer {
    public final List<Drawable> drawables = new ArrayList<>();

    public VectorLayer(org.oscim.map.Map map) {
        super(map);
    }

    public synchronized void add(Drawable d) {
        drawables.add(d);
    }

    public synchronized void remove(Drawable d) {
        drawables.remove(d);
    }

    /** Applies the changes: requests a map update. */
    public void update() {
        mMap.updateMap();
    }

    public synchronized void clear() {
        drawables.clear();
    }
}
