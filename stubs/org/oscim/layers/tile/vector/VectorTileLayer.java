// Stand-in for the map renderer's VectorTileLayer: keeps its tile source; the plain view loads no tiles.
package org.oscim.layers.tile.vector;

public class VectorTileLayer extends org.oscim.layers.Layer {
    public org.oscim.tiling.TileSource tileSource;

    public VectorTileLayer(org.oscim.map.Map map) {
        super(map);
    }

    public void setTileSource(org.oscim.tiling.TileSource tileSource) {
        this.tileSource = tileSource;
    }
}
