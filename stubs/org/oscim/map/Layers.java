// Stand-in for the map renderer's Layers: the ordered layer list; layers that listen to map events are bound while listed.
package org.oscim.map;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.List;

import org.oscim.layers.Layer;

public class Layers extends AbstractList<Layer> {
    private final Map map;
    private final List<Layer> layers = new ArrayList<>();

    Layers(Map map) {
        this.map = map;
    }

    @Override
    public Layer get(int index) {
        return layers.get(index);
    }

    @Override
    public int size() {
        return layers.size();
    }

    @Override
    public void add(int index, Layer layer) {
        // A layer already in the list is added again here, while the library's Layers throws on a
        // duplicate.
        layers.add(index, layer);
        modCount++;
        if (layer instanceof Map.UpdateListener) {
            map.events.bind((Map.UpdateListener) layer);
        }
        map.updateMap();
    }

    @Override
    public Layer remove(int index) {
        Layer layer = layers.remove(index);
        modCount++;
        if (layer instanceof Map.UpdateListener) {
            map.events.unbind((Map.UpdateListener) layer);
        }
        map.updateMap();
        return layer;
    }
}
