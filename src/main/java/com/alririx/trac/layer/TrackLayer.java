package com.alririx.trac.layer;

import com.alririx.trac.VehicleTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Map layer holding one track line item per added tracker, all drawn by this layer's single
 * renderer.
 */
public class TrackLayer extends org.oscim.e.a_2
{
    List trackItems = new ArrayList();
    protected TrackRenderer renderer = new TrackRenderer(this);

    public TrackLayer(org.oscim.f.d map)
    {
        super(map);
        c_3 = renderer;
    }

    public void addTrack(VehicleTracker vehicleTracker, org.oscim.e.a.l candleStyle, org.oscim.e.a.l arrowStyle, org.oscim.e.c.a.e options)
    {
        // This is the lock the renderer holds while iterating, so an add never interleaves with a
        // frame's loop.
        synchronized (trackItems)
        {
            trackItems.add(new TrackLineItem(this, vehicleTracker, candleStyle, arrowStyle, options));
        }
    }
}
