package com.alririx.trac.layer;

import org.oscim.renderer.bucket.RenderBucket;

/**
 * Draws every track item of the owning layer each frame. Each item's result is combined into one
 * value before the buckets.set call.
 */
class TrackRenderer extends org.oscim.renderer.BucketRenderer
{
    final TrackLayer layer;

    TrackRenderer(TrackLayer layer)
    {
        this.layer = layer;
    }

    @Override
	public synchronized void update(org.oscim.renderer.GLViewport viewport)
    {
        mMapPosition.copy(viewport.pos);
        mMapPosition.bearing = -mMapPosition.bearing;

        // Bounding box of current viewport in map coordinates.
        org.oscim.core.Box viewBox = viewport.getBBox(null, 0);
        viewBox.map2mercator();

        buckets.clear();
        RenderBucket chain = null;

        // Held during the whole loop so addTrack cannot change the list mid-iteration.
        synchronized (layer.trackItems)
        {
            for (Object trackItem : layer.trackItems)
            {
                TrackLineItem item = (TrackLineItem) trackItem;
                RenderBucket itemBuckets = item.render(viewport, viewBox);
                // chain starts null, so with no items null reaches buckets.set.
                chain = RenderBucket.appendList(chain, itemBuckets);
            }
        }

        buckets.set(chain);

        buckets.prepare();
        compile();
    }
}
