package com.alririx.trac.layer;

public class FeatureLayer extends org.oscim.layers.Layer implements org.oscim.map.Map.UpdateListener {
    public FeatureLayer(org.oscim.map.Map map) {
        super(map);
    }

    /**
     * Called on every map event and ignores both arguments.
     */
    @Override
    public void onMapEvent(org.oscim.event.Event event, org.oscim.core.MapPosition mapPosition) {
        mMap.updateMap();
    }
}
