/*
 * Turns raw fix bearings into a steadier heading and flips it by 180 degrees during a reversal.
 * update fills a missing bearing from lastPoint, then either sets an anchor, returns early while
 * within 2 m of it, or smooths the bearing with the AngleSmoother and calls updateHeading.
 * distanceFromLast moves lastPoint only once a fix is over 2 m away, and turnPoint with
 * turnDistance measures how far a reversal has run. reset clears all of this state.
 */
package com.alririx.trac.location;

import com.alririx.trac.util.GeoMath;

class CourseFilter
{
    private Float heading; // filtered course in degrees
    private AngleSmoother averager;
    private org.oscim.core.GeoPoint anchor;

    private boolean turning;
    private org.oscim.core.GeoPoint lastPoint;
    private org.oscim.core.GeoPoint turnPoint;
    private double turnDistance = 0;

    CourseFilter()
    {
        reset();
    }

    void update(LocationFix rawLocationFix)
    {
        // Needs a previous stored point, so the first fix after reset keeps a null bearing; it
        // only sets the anchor below.
        if (rawLocationFix.getBearing() == null && lastPoint != null)
        {
            rawLocationFix.setBearing((float) GeoMath.bearing(lastPoint, rawLocationFix.getPosition()));
        }

        double distance = distanceFromLast(rawLocationFix);

        // Gather a consensus reference course.
        if (heading == null && anchor == null)
        {
            anchor = rawLocationFix.getPosition();
        } else
        {
            // The weight is min(distance / 3, 1): a 1.5 m move gives 0.5, and the smoother squares
            // it to 0.25. The fix's bearing is then replaced by the smoothed value.
            averager.addSample(rawLocationFix.getBearing().floatValue(), (float) Math.min(distance / 3.0, 1.0));
            rawLocationFix.setBearing(averager.getValue());

            if (anchor != null)
            {
                // We have a reference course - is it still valid?
                if (anchor.sphericalDistance(rawLocationFix.getPosition()) > 2) // point is more than 2.0m from anchor
                {
                    // Reset averager for mapping matched course difference later.
                    anchor = null;
                    // A fresh smoother means smoothing restarts from the next sample once the fix
                    // leaves the anchor.
                    averager = new AngleSmoother(this);
                    // The first heading comes from the smoothed bearing, which guarantees heading
                    // is set before updateHeading and bearingDiff read it.
                    if (heading == null)
                    {
                        heading = rawLocationFix.getBearing();
                    }
                } else
                {
                    // FILTERED - return previously cached values.
                    return;
                }
            } else
            {
                // Reached only with heading set. Example: heading 0, bearing 10, move 0.5 m gives
                // limits of about 0.87 m and 14.8 m; 0.5 is below both, so the fix becomes the new
                // anchor and heading is kept.
                if (isStraight(distance, rawLocationFix))
                {
                    anchor = rawLocationFix.getPosition();

                    return;
                }
            }
            updateHeading(rawLocationFix);
        }
    }

    private double distanceFromLast(LocationFix rawLocationFix)
    {
        double distance = 0;
        if (lastPoint != null)
        {
            distance = rawLocationFix.getPosition().sphericalDistance(lastPoint);
        }

        if (lastPoint == null || distance > 2)
        {
            lastPoint = rawLocationFix.getPosition();
        }
        return distance;
    }

    private double bearingDiff(LocationFix rawLocationFix, boolean isTurned)
    {
        // With isTurned the bearing is compared with the reversed heading, e.g. heading 10 is
        // compared as 190.
        int turnAngle = isTurned ? 180 : 0;
        return Math.abs(GeoMath.angleDifference(turnAngle + heading.floatValue(), rawLocationFix.getBearing().floatValue()));
    }

    private boolean isStraight(double distance, LocationFix rawLocationFix)
    {
        return distance < Math.toRadians(bearingDiff(rawLocationFix, true)) * 5
                && distance < Math.toRadians(bearingDiff(rawLocationFix, false)) * 5;
    }

    private void updateHeading(LocationFix rawLocationFix)
    {
        // Check for turn.
        boolean turnedAround = this.bearingDiff(rawLocationFix, false) > 90;
        // A change of turning state, in either direction, restarts the turn distance from this
        // fix.
        if (turnedAround != turning)
        {
            // Start measuring turn distance from scratch.
            turnPoint = rawLocationFix.getPosition();
            turnDistance = 0;
        }

        turning = turnedAround;
        if (turning)
        {
            // Measure turning distance.
            double distanceFromLast = turnPoint.sphericalDistance(rawLocationFix.getPosition());
            // Distance is added in steps of at least 2 m, so small jitter is not counted.
            if (distanceFromLast >= 2) // point is at least 2.0m from turnPoint
            {
                turnPoint = rawLocationFix.getPosition();
                turnDistance += distanceFromLast;
            }
            // After more than 20 m against the heading, turning is cleared and the new bearing is
            // taken unflipped as the heading.
            if (turning && turnDistance > 20)
            {
                // Turned and travelled long enough to consider this is an U-turn.
                turning = false;
            }
        }
        // Update heading.
        heading = rawLocationFix.getBearing();
        // While a reversal is shorter than 20 m the stored heading stays the old direction, e.g.
        // bearing 190 gives 10.
        if (turning)
        {
            // Turning, heading must be in the opposite direction.
            heading = (heading + 180) % 360;
        }
    }

    Float getHeading()
    {
        return heading;
    }

    void reset()
    {
        averager = new AngleSmoother(this);
        heading = null;
        anchor = null;
        turning = false;
        lastPoint = null;
        turnPoint = null;
        turnDistance = 0;
    }
}
