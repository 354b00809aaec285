// Stand-in for the map renderer's OsmTileLayer.
package org.oscim.layers.tile.vector;

public class OsmTileLayer extends VectorTileLayer {
    public OsmTileLayer(org.oscim.map.Map map) {
        super(map);
    }
}
