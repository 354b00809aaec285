/*
 * Drives A-B guidance from each new track position. While A is set, it records the travelled path
 * into trackPoints, or moves the end of a two-point closed shape, and it enables B once the
 * position is pointBDistance from A. After B is set, it finds the nearest parallel line in
 * routeMap, derives a signed, smoothed offset to it, and reports that offset with the heading
 * difference. When the nearest line changes, it grows routeMap outward with offset lines, restyles
 * the old and new current lines, and updates the markers.
 */
package com.alririx.trac.navigation;

import com.alririx.trac.GeoPosition;
import com.alririx.trac.ActivityState;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.LocationSample;

class PositionUpdateListener implements TrackEventListener {

    final ABNavigationManager manager;

    PositionUpdateListener(ABNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSegmentAdded(long timestamp, GeoPosition position, TrailEnds end) {

        // Nothing is recorded before A is placed.
        if (manager.getState() == PointState.noPoints) {
            return;
        }

        final org.oscim.core.GeoPoint point = position.toPoint();

        if (manager.getState() == PointState.pointA) {
            // A closed shape with exactly two points keeps only A and the latest position; in
            // every other case each position is appended.
            if (manager.closedShape && manager.trackPoints.size() == 2) {
                manager.trackPoints.set(1, point); // replace end point dynamically
            } else {
                manager.trackPoints.add(point);
            }
        }

        // notify user about distance to line start
        if (!manager.pointBAllowed) {
            // Point B becomes available once this distance reaches pointBDistance; the check
            // stops after it does.
            double distance = manager.pointA.getPoint().sphericalDistance(point);

            if (distance >= manager.pointBDistance) {
                manager.pointBAllowed = true;
                manager.notifyStateChanged(PointState.pointA, PointState.pointBCanBeSet);
            }
        }

        // lines are tracked only after point B is set
        if (manager.getState() != PointState.pointB) {
            return;
        }

        LocationSample sample = manager.routeMap.get(0).projectPoint(point);
        // Rounds half up. With lineSpacing 10, a distance of 14 gives floor(1.9) = 1 and a
        // distance of -16 gives floor(-1.1) = -2.
        int targetIndex = (int) Math.floor(sample.accuracy / manager.lineSpacing + 0.5);
        LocationSample targetSample;
        if (manager.routeMap.containsKey(targetIndex)) {
            targetSample = manager.routeMap.get(targetIndex).projectPoint(point);
            // For open shapes a neighbour line is also tried and kept if it is closer. Index+1 is
            // preferred, and index-1 is tried only when index+1 is absent.
            if (!manager.closedShape) { //not closed shape, check siblings
                if (manager.routeMap.containsKey(targetIndex + 1)) {
                    // check if next line is also applicable
                    LocationSample sample2 = manager.routeMap.get(targetIndex + 1).projectPoint(point);
                    if (Math.abs(sample2.accuracy) < Math.abs(targetSample.accuracy)) {
                        targetIndex++;
                        targetSample = sample2;
                    }
                } else if (manager.routeMap.containsKey(targetIndex - 1)) {
                    LocationSample sample2 = manager.routeMap.get(targetIndex - 1).projectPoint(point);
                    if (Math.abs(sample2.accuracy) < Math.abs(targetSample.accuracy)) {
                        targetIndex--;
                        targetSample = sample2;
                    }
                }
            }
        } else {
            // outside of track points
            targetSample = new LocationSample();
            // Beyond the generated lines, the offset is estimated from the base distance. Accuracy
            // 57 with spacing 10 gives index 6, so the offset is 57 - 60 = -3.
            targetSample.accuracy = sample.accuracy - targetIndex * manager.lineSpacing;
            targetSample.start = sample.start;
            targetSample.end = sample.end;
        }

        // Reset on every position so that a missing heading never leaves a stale value for
        // listeners.
        manager.headingDifference = null;
        if (position.heading != null) {
            manager.headingDifference = GeoMath.headingDifference(position.heading,
                    GeoMath.bearing(targetSample.start, targetSample.end));
            // check heading to opposite side
            double positiveHeading = Math.abs(manager.headingDifference);
            // A heading difference between 90 and 270 degrees in magnitude means travel against
            // the line's direction, so the sign is flipped to keep it relative to the direction of
            // travel.
            if (positiveHeading > 90 && positiveHeading < 270) {
                targetSample.accuracy = -targetSample.accuracy;
            }
        } else { // check offset sign changed. If yes - need to invert
            // Without a heading, a sign opposite to the smoothed offset is flipped to match it. A
            // smoothed offset of zero leaves the sign unchanged.
            if (targetSample.accuracy * manager.offset < 0) {
                targetSample.accuracy = -targetSample.accuracy;
            }
        }

        // smooth precision values
        manager.offset = manager.offset * (1 - manager.alpha) + targetSample.accuracy * manager.alpha;

        // Reports the exponentially smoothed offset. With alpha 0.2, a previous offset of 1.0 and
        // a new reading of 2.0, the value sent is 1.0·0.8 + 2.0·0.2 = 1.2.
        manager.notifyDistance(manager.offset, manager.headingDifference);

        if (targetIndex != manager.currentIndex) {
            // The current key bounds are read before locking; the loops below move them outward
            // one line at a time.
            int lastIndex = manager.routeMap.lastKey();
            int firstIndex = manager.routeMap.firstKey();
            // The navigation layer's key is held as a lock while lines are added and restyled.
            synchronized (manager.navigationLayer.getKey()) {
                // add parallel lines on both sides until the target line exists
                if (Math.abs(targetIndex) <= ABNavigationManager.maxLineIndex(manager.lineSpacing)) {
                    // Grows to one line past the target. With firstIndex 0 and a target of -2,
                    // lines -1, -2 and -3 are added.
                    for (; firstIndex > targetIndex - 1; firstIndex--) {
                        // Once an offset line is rejected, every later step on that side finds
                        // null and adds nothing.
                        if (manager.routeMap.get(firstIndex) != null) {
                            NavigationLine line = manager.routeMap.get(firstIndex).createOffsetLine(false, manager.lineSpacing, manager.offsetLineStyle);
                            if (line != null) {
                                manager.routeMap.put(firstIndex - 1, line);
                                manager.navigationLayer.addItem(line.getOverlayLayer());
                            }
                        }
                    }
                    for (; lastIndex < targetIndex + 1; lastIndex++) {
                        if (manager.routeMap.get(lastIndex) != null) {
                            NavigationLine line = manager.routeMap.get(lastIndex).createOffsetLine(true, manager.lineSpacing, manager.offsetLineStyle);
                            if (line != null) {
                                manager.routeMap.put(lastIndex + 1, line);
                                manager.navigationLayer.addItem(line.getOverlayLayer());
                            }
                        }
                    }
                }
                // highlight current track
                if (manager.routeMap.get(targetIndex) != null) {
                    // The previous current line goes back to the base style if its index is 0, and
                    // to the offset style otherwise.
                    manager.routeMap.get(manager.currentIndex).setStyle(manager.currentIndex == 0 ? manager.baseLineStyle : manager.offsetLineStyle);
                    manager.routeMap.get(targetIndex).setStyle(manager.currentLineStyle);
                    manager.navigationLayer.end();
                }
            }

            // If the target line could not be built, currentIndex stays the same and a later
            // position tries again.
            if (manager.routeMap.get(targetIndex) != null) {
                manager.currentIndex = targetIndex;
            }

            //also we need to update marker. But only if right track changed
            manager.updateMarkers();
        }
    }

    @Override
    public void onStateChanged(long timestamp, ActivityState state) {

    }

    @Override
    public void onVisibilityChanged(long timestamp, boolean visible) {

    }
}
