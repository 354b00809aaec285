// Stand-in for the map renderer's BuildingLayer over a tile layer (nothing is drawn).
package org.oscim.layers.tile.buildings;

public class BuildingLayer extends org.oscim.layers.Layer {
    public final org.oscim.layers.tile.vector.VectorTileLayer tileLayer;

    public BuildingLayer(org.oscim.map.Map map, org.oscim.layers.tile.vector.VectorTileLayer tileLayer) {
        super(map);
        this.tileLayer = tileLayer;
    }
}
