// Stand-in for the map renderer's ItemizedLayer: keeps the marker items shown on the map.
package org.oscim.layers.marker;

import java.util.ArrayList;
import java.util.List;

public class ItemizedLayer extends org.oscim.layers.Layer {
    public final List<MarkerItem> items = new ArrayList<>();
    public final MarkerSymbol defaultMarker;

    public ItemizedLayer(org.oscim.map.Map map, MarkerSymbol defaultMarker) {
        super(map);
        this.defaultMarker = defaultMarker;
    }

    public synchronized void addItem(MarkerItem item) {
        items.add(item);
        mMap.updateMap();
    }

    public synchronized void removeItem(MarkerItem item) {
        if (items.remove(item)) {
            mMap.updateMap();
        }
    }
}
