package com.alririx.trac.location;

import com.alririx.trac.util.GeoMath;

/**
 * Running angle average in degrees; owner is stored but never read here.
 */
class AngleSmoother
{
    final CourseFilter owner;
    private float threshold;
    private Float value;

    AngleSmoother(CourseFilter owner)
    {
        this.owner = owner;
        this.threshold = 90.0f;
        this.value = null;
    }

    /**
     * Adds a new angle in degrees.
     */
    public void addSample(float angle, float sigma)
    {
        if (value == null)
        {
            value = angle;
        } else
        {
            // Take the difference between new and current angle, or "error".
            float difference = (float) GeoMath.angleDifference(value.floatValue(), angle);
            // A difference of 90° or more replaces the value. Value 10, sample 30 and sigma 0.5
            // give 15; the result is not wrapped into 0–360.
            if (Math.abs(difference) < threshold)
            {
                // Add angle error corrected with sigma weight.
                value = difference * sigma * sigma + value;
            } else
            {
                // Discard - replace value instead.
                value = angle;
            }
        }
    }

    /**
     * @return Can be null if no angle has been added yet.
     */
    public Float getValue()
    {
        return value;
    }
}
