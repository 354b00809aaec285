/*
 * Adds to the owner's workArea for each pair of consecutive non-null segments. The quadrilateral
 * between the previous segment and the new one is measured either as two spherical triangles or by
 * the owner's accumulator, according to owner.formula. The sum changes only while running is set,
 * which visibility events toggle, and only under owner.lock, which WorkAreaStorageListener also
 * takes.
 */
package com.alririx.trac.route;

import com.alririx.trac.ActivityState;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.util.GeoMath;

/**
 * Recalculates the current work area.
 */
class WorkAreaListener implements TrackEventListener {
    final WorkAreaSensor owner;

    WorkAreaListener(WorkAreaSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onSegmentAdded(long currentTimestamp, GeoPosition position, TrailEnds segment) {
        // The first segment, and any segment that follows a null one, only becomes lastSegment and
        // adds no area.
        if (segment != null && owner.lastSegment != null) {
            org.oscim.core.GeoPoint p1 = segment.start;
            org.oscim.core.GeoPoint p2 = segment.end;
            org.oscim.core.GeoPoint prev1 = owner.lastSegment.start;
            org.oscim.core.GeoPoint prev2 = owner.lastSegment.end;
            synchronized (owner.lock) {
                if (owner.running) {
                    double delta = 0.0;
                    switch (owner.formula) {
                        case SPHERICAL:
                            // Splits the quadrilateral p1, p2, prev2, prev1 along the diagonal
                            // from p2 to prev1 into two triangles and sums their areas.
                            delta = GeoMath.triangleArea(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude(), prev1.getLatitude(), prev1.getLongitude());
                            delta += GeoMath.triangleArea(p2.getLatitude(), p2.getLongitude(), prev1.getLatitude(), prev1.getLongitude(), prev2.getLatitude(), prev2.getLongitude());
                            break;
                        case UNIQUE:
                            delta = owner.accumulator.coverageArea(p1, p2,
                                    prev2, prev1);
                            break;
                    }
                    // A NaN delta is skipped, since adding it even once would make every later
                    // total NaN.
                    if (!Double.isNaN(delta)) {
                        owner.workArea += delta;
                    }
                }
            }
            // Runs after the lock is released, whether or not running is set.
            if (owner.view != null) {
                owner.updateDisplay(owner.workArea);
            }
        }
        owner.lastSegment = segment;
    }

    @Override
    public void onVisibilityChanged(long timestamp, boolean visible) {
        // While not visible, segments still advance lastSegment but add nothing to workArea.
        owner.running = visible;
    }

    @Override
    public void onStateChanged(long currentTimestamp, ActivityState newState) {
        // do nothing
    }
}
