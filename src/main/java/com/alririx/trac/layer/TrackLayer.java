/*
 * Keeps the tracker items that its TrackRenderer draws each frame; addTrack wraps a tracker and
 * its styles in a TrackLineItem.
 */
package com.alririx.trac.layer;

import com.alririx.trac.VehicleTracker;

import java.util.ArrayList;
import java.util.List;

public class TrackLayer extends org.oscim.layers.Layer
{
    /**
     * TrackRenderer iterates this list while holding its lock, so every change must lock it as
     * addTrack does.
     */
    List trackItems = new ArrayList();
    protected TrackRenderer renderer = new TrackRenderer(this);

    public TrackLayer(org.oscim.map.Map map)
    {
        super(map);
        mRenderer = renderer;
    }

    public void addTrack(VehicleTracker vehicleTracker, org.oscim.layers.marker.MarkerSymbol candleStyle, org.oscim.layers.marker.MarkerSymbol arrowStyle, org.oscim.layers.vector.geometries.Style options)
    {
        synchronized (trackItems)
        {
            trackItems.add(new TrackLineItem(this, vehicleTracker, candleStyle, arrowStyle, options));
        }
    }
}
