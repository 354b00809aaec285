// Stand-in for the map renderer's Layers: the ordered layer list; layers that listen to map events are bound while listed.
package org.oscim.f;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.List;

public class c extends AbstractList<org.oscim.e.a_2> {
    private final d map;
    private final List<org.oscim.e.a_2> layers = new ArrayList<>();

    c(d map) {
        this.map = map;
    }

    @Override
    public org.oscim.e.a_2 get(int index) {
        return layers.get(index);
    }

    @Override
    public int size() {
        return layers.size();
    }

    @Override
    public void add(int index, org.oscim.e.a_2 layer) {
        layers.add(index, layer);
        modCount++;
        if (layer instanceof i) {
            map.g.a((i) layer);
        }
        map.c();
    }

    @Override
    public org.oscim.e.a_2 remove(int index) {
        org.oscim.e.a_2 layer = layers.remove(index);
        modCount++;
        if (layer instanceof i) {
            map.g.remove((i) layer);
        }
        map.c();
        return layer;
    }

    public void a(int index, org.oscim.e.a_2 layer) {
        add(index, layer);
    }

    public org.oscim.e.a_2 b(int index) {
        return remove(index);
    }
}
