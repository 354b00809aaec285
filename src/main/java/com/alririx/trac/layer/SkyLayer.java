/*
 * Holds a SkyRenderer and passes night mode changes on to it. Map events are ignored.
 */
package com.alririx.trac.layer;

public class SkyLayer extends org.oscim.layers.Layer implements org.oscim.map.Map.UpdateListener {
    protected SkyRenderer renderer;

    @Override
    public void onMapEvent(org.oscim.event.Event event, org.oscim.core.MapPosition mapPosition) {
    }

    public SkyLayer(org.oscim.map.Map map) {
        super(map);
        this.renderer = new SkyRenderer(this);
        // The renderer is stored in the base Layer's renderer field as well as in its own field.
        this.mRenderer = this.renderer;
    }

    public void setNightMode(boolean enabled) {
        this.renderer.setNightMode(enabled);
    }
}
