/*
 * Builds line drawables from track segments. Each fix is appended to the open chunk, which is
 * redrawn at once. A chunk is closed and simplified when it passes 1000 points or when activity
 * turns INACTIVE. Save and restore go through TrackConverter.
 */
package com.alririx.trac.layer;

import com.alririx.trac.ActivityState;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.util.PolylineSimplifier;

import java.util.List;

public class ChunkedTrackBuffer extends AbstractChunkedBuffer implements TrackEventListener {
    public ChunkedTrackBuffer(org.oscim.layers.vector.geometries.Style style, ItemListener layerA, ItemListener layerB) {
        super(style, layerA, layerB);
    }

    public void addPoint(org.oscim.core.GeoPoint point) {
        currentChunk().add(point);
        flushPending();
        if (currentChunk().size() > 1000) {
            appendChunk();
            // The point is added again as the first point of the new chunk, so the two lines meet.
            // The recursion stops after one step, because the new chunk holds a single point.
            addPoint(point);
        }
    }

    @Override
    protected org.oscim.layers.vector.geometries.Drawable createItem(List points) {
        // A single point gives no line.
        if (points.size() >= 2) {
            return new org.oscim.layers.vector.geometries.LineDrawable(points, this.style);
        }
        return null;
    }

    @Override
    protected List simplify(List points) {
        return PolylineSimplifier.simplify(points, Settings.getSimplificationTolerance());
    }

    @Override
    protected void saveTrack(TrackBundle bundle, List chunks) {
        bundle.smoothedTrack = TrackConverter.toTrackProto(chunks);
    }

    @Override
    protected void restore(TrackBundle bundle) {
        // A bundle without a smoothed track leaves the buffer unchanged.
        if (bundle.smoothedTrack != null) {
            load(TrackConverter.toLatLonList(bundle.smoothedTrack));
        }
    }

    @Override
    public void onSegmentAdded(long id, GeoPosition point, TrailEnds lastSegment) {
        addPoint(new org.oscim.core.GeoPoint(point.latitude, point.longitude));
    }

    @Override
    public void onVisibilityChanged(long timeNanos, boolean visible) {

    }

    @Override
    public void onStateChanged(long timeNanos, ActivityState state) {
        if (state == ActivityState.INACTIVE) {
            // Closing the chunk means the next fix starts a separate line, so no segment joins the
            // points on either side of the pause.
            appendChunk();
        }
    }
}
