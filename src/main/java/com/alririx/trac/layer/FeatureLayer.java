package com.alririx.trac.layer;

public class FeatureLayer extends org.oscim.e.a_2 implements org.oscim.f.i {
    public FeatureLayer(org.oscim.f.d map) {
        super(map);
    }

    /**
     * Called per tile and ignores both arguments.
     */
    @Override
    public void a(org.oscim.event.Event tile, org.oscim.core.MapPosition tilePosition) {
        b.c();
    }
}
