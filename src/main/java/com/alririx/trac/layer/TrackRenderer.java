package com.alririx.trac.layer;

import org.oscim.renderer.bucket.RenderBucket;

/**
 * Draws every track item of the owning layer each frame. Each item's result is combined into one
 * value before the h_2.a call.
 */
class TrackRenderer extends org.oscim.renderer.BucketRenderer
{
    final TrackLayer l;

    TrackRenderer(TrackLayer l)
    {
        this.l = l;
    }

    @Override
	public synchronized void update(org.oscim.renderer.GLViewport viewport)
    {
        mMapPosition.copy(viewport.pos);
        mMapPosition.bearing = -mMapPosition.bearing;

        // Bounding box of current viewport in map coordinates.
        org.oscim.core.Box viewBox = viewport.getBBox((org.oscim.core.Box) null, 0);
        viewBox.map2mercator();

        buckets.clear();
        RenderBucket v = null;

        // Held during the whole loop so addTrack cannot change the list mid-iteration.
        synchronized (l.trackItems)
        {
            for (Object trackItem : l.trackItems)
            {
                TrackLineItem ingTrackItem;
                ingTrackItem = (TrackLineItem) trackItem;
                RenderBucket vl = ingTrackItem.render(viewport, viewBox);
                // v starts null, so with no items null reaches h_2.a.
                v = (RenderBucket) RenderBucket.appendList(v, vl);
            }
        }

        buckets.set(v);

        buckets.prepare();
        compile();
    }
}
