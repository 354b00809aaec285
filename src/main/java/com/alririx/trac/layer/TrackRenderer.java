package com.alririx.trac.layer;

import org.oscim.renderer.b.x;

/**
 * Draws every track item of the owning layer each frame. Each item's result is combined into one
 * value before the h_2.a call.
 */
class TrackRenderer extends org.oscim.renderer.b_2
{
    final TrackLayer l;

    TrackRenderer(TrackLayer l)
    {
        this.l = l;
    }

    @Override
	public synchronized void a(org.oscim.renderer.j viewport)
    {
        f.copy(viewport.F);
        f.bearing = -f.bearing;

        // Bounding box of current viewport in map coordinates.
        org.oscim.core.Box viewBox = viewport.a((org.oscim.core.Box) null, 0);
        viewBox.map2mercator();

        h_2.c();
        x v = null;

        // Held during the whole loop so addTrack cannot change the list mid-iteration.
        synchronized (l.trackItems)
        {
            for (Object trackItem : l.trackItems)
            {
                TrackLineItem ingTrackItem;
                ingTrackItem = (TrackLineItem) trackItem;
                x vl = ingTrackItem.render(viewport, viewBox);
                // v starts null, so with no items null reaches h_2.a.
                v = (x) x.d(v, vl);
            }
        }

        h_2.a(v);

        h_2.d();
        c();
    }
}
