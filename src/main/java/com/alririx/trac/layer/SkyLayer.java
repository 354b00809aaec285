package com.alririx.trac.layer;

public class SkyLayer extends org.oscim.e.a_2 implements org.oscim.f.i {
    protected SkyRenderer renderer;

    @Override
    public void a(org.oscim.event.Event tile, org.oscim.core.MapPosition viewport) {
    }

    /**
     * Creates the renderer and installs it as this layer's renderer. Night mode is only forwarded
     * to it.
     */
    public SkyLayer(org.oscim.f.d map) {
        super(map);
        this.renderer = new SkyRenderer(this);
        this.c_3 = this.renderer;
    }

    public void setNightMode(boolean enabled) {
        this.renderer.setNightMode(enabled);
    }
}
