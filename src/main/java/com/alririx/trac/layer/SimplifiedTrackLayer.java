/*
 * Collects trail segments from tracker events into chunks of points and thins chunks with
 * Douglas-Peucker over point pairs. Each segment is stored as two consecutive points, and simplify
 * and markKeyPoints read the list as pairs at i*2 and i*2+1. onVisibilityChanged gates
 * onSegmentAdded through the enabled flag. appendChunk is called when the layer is hidden, when a
 * fix has no heading, or once a chunk passes 1000 points. saveTrack and restore move the chunks to
 * and from the bundle's workAreaTrack through TrackConverter.
 */
package com.alririx.trac.layer;

import com.alririx.trac.ActivityState;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.util.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class SimplifiedTrackLayer extends AbstractChunkedBuffer implements TrackEventListener
{
    /**
     * Whether incoming segments are added to the track.
     */
    private boolean enabled = false;

    public SimplifiedTrackLayer(org.oscim.layers.vector.geometries.Style options, ItemListener layersChangeListener, ItemListener layerChangeListener)
    {
        super(options, layersChangeListener, layerChangeListener);
    }

    /**
     * Adds a segment to the current chunk.
     */
    public void addSegment(org.oscim.core.GeoPoint start, org.oscim.core.GeoPoint end)
    {
        if (currentChunk().size() == 0)
        {
            // Each segment becomes a pair with end before start, so in markKeyPoints c=0 reads
            // segment ends and c=1 reads segment starts.
            currentChunk().add(end);
            currentChunk().add(start);
            flushPending();
        } else
        {
            // Later pairs are added while holding the lock of lastPending(), and
            // notifyLayerChanged runs after it is released; the first pair of an empty chunk goes
            // through flushPending instead.
            synchronized (lastPending())
            {
                currentChunk().add(end);
                currentChunk().add(start);
            }
            notifyLayerChanged();
        }
    }

    @Override
    protected org.oscim.layers.vector.geometries.Drawable createItem(List points)
    {
        return new org.oscim.layers.vector.geometries.SegmentsDrawable(points, style);
    }

    @Override
    protected void saveTrack(TrackBundle bundle, List trackCache)
    {
        bundle.workAreaTrack = TrackConverter.toTrackProto(trackCache);
    }

    @Override
    protected void restore(TrackBundle state)
    {
        if (state.workAreaTrack != null)
        {
            load(TrackConverter.toLatLonList(state.workAreaTrack));
        }
    }

    @Override
    public void onSegmentAdded(long timestamp, GeoPosition position, TrailEnds trail)
    {
        if (enabled)
        {
            if (trail != null)
            {
                addSegment(trail.start, trail.end);
                // Size counts points, two per segment, so this trips after 500 segments; the
                // segment is added again after appendChunk, so it also opens whatever chunk
                // currentChunk returns next.
                if (currentChunk().size() > 1000)
                {
                    appendChunk();
                    addSegment(trail.start, trail.end);
                }
            }
            // Checked even when trail is null, so a fix without heading calls appendChunk on its
            // own.
            if (position.heading == null)
            {
                appendChunk();
            }
        }
    }

    @Override
    public void onVisibilityChanged(long timestamp, boolean visible)
    {
        enabled = visible;
        // Hiding also calls appendChunk, and with enabled now false no segments are added until
        // shown again.
        if (!visible)
        {
            appendChunk();
        }
    }

    @Override
    public void onStateChanged(long timestamp, ActivityState state)
    {
    }

    /**
     * Simplifies the track with Douglas-Peucker algorithm.
     */
    @Override
    protected List simplify(List points)
    {
        // Needs at least two pairs; two points or fewer are returned unchanged. With an odd size
        // the last point has no pair and is left out of the result.
        if (points.size() > 2)
        {
            boolean[] flags = new boolean[points.size() / 2];
            for (int i = 0; i < flags.length; i++)
            {
                flags[i] = false;
            }
            // The first and last pairs are always kept; markKeyPoints only sets flags between
            // them.
            flags[0] = true;
            flags[flags.length - 1] = true;

            markKeyPoints(points, flags);

            List simplifiedPoints = new ArrayList();
            // Kept pairs are copied in their original order, both points of each.
            for (int i = 0; i < flags.length; i++)
            {
                if (flags[i])
                {
                    simplifiedPoints.add(points.get(i * 2));
                    simplifiedPoints.add(points.get(i * 2 + 1));
                }
            }

            return simplifiedPoints;
        } else
        {
            return points;
        }
    }

    private static void markKeyPoints(List points, boolean[] flags)
    {
        // Used as a FIFO queue: ranges are taken from the front and split halves are appended at
        // the back.
        java.util.List stack = new java.util.ArrayList();

        stack.add(new IndexRange(0, flags.length - 1));

        while (!stack.isEmpty())
        {
            IndexRange sample = (IndexRange) stack.get(0);
            stack.remove(0);

            // Skips only ranges whose start is past end; a range like (3,4) passes, but its inner
            // loop tests nothing and dmax stays 0.
            if (sample.start >= sample.end + 1)
            {
                // line is too short
                continue;
            }

            double dmax = 0;
            int idx = sample.start;

            // Tests pairs start+1 through end-1; for example, range (0,4) tests pairs 1, 2 and 3.
            for (int i = sample.start + 1; i < sample.end; ++i)
            {
                // Both points of each pair are measured, c=0 against the ends of the range's end
                // pairs and c=1 against their starts; the larger distance counts for the pair.
                for (int c = 0; c <= 1; ++c)
                {
                    double d = GeoMath.perpendicularDistance(
                            (org.oscim.core.GeoPoint) points.get(i * 2 + c),
                            (org.oscim.core.GeoPoint) points.get(sample.start * 2 + c),
                            (org.oscim.core.GeoPoint) points.get(sample.end * 2 + c));

                    // Using >= lets a later pair win a tie.
                    if (d >= dmax)
                    {
                        dmax = d;
                        idx = i;
                    }
                }
            }

            // If max distance is greater than epsilon, recursively simplify
            if (dmax > Settings.getSimplificationTolerance())
            {
                // The split pair belongs to both halves. Example: range (0,6) with the farthest
                // pair at 2 marks pair 2 and queues (0,2) and (2,6); (0,2) then tests only pair 1.
                flags[idx] = true;
                stack.add(new IndexRange(sample.start, idx));
                stack.add(new IndexRange(idx, sample.end));
            }
        }
    }
}
