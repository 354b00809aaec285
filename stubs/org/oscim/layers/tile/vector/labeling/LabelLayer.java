// Stand-in for the map renderer's LabelLayer over a tile layer (nothing is drawn).
package org.oscim.layers.tile.vector.labeling;

public class LabelLayer extends org.oscim.layers.Layer {
    public final org.oscim.layers.tile.vector.VectorTileLayer tileLayer;

    public LabelLayer(org.oscim.map.Map map, org.oscim.layers.tile.vector.VectorTileLayer tileLayer) {
        super(map);
        this.tileLayer = tileLayer;
    }
}
