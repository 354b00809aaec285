// Stand-in for the map renderer's Layer: holds its map and (unused by the plain view) its renderer.
package org.oscim.layers;

public class Layer {
    protected final org.oscim.map.Map mMap;
    protected org.oscim.renderer.LayerRenderer mRenderer;

    public Layer(org.oscim.map.Map map) {
        mMap = map;
    }
}
