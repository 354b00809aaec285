package com.alririx.trac.storage;

import com.alririx.proto.data.EpochTime;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.data.ScalarValue;
import com.alririx.proto.track.PathMessage;

/**
 * A container for various objects which belong to a track.
 */
public class TrackBundle
{
    /** Work area trail, grouped by segments */
    public PathMessage workAreaTrack;

    /** GPS measurements, grouped by segments */
    public PathMessage smoothedTrack;

    /** Elapsed work time */
    public EpochTime workTime;

    /** Elapsed total time */
    public EpochTime totalTime;

    public WorkAreaSensorState workAreaRecord;

    public WorkAreaSensorState totalAreaRecord;

    public ScalarValue distance;

    /**
     * Sets the given timestamp on every part which is present.
     */
    public void setTimestamp(long ts)
    {
        // Absent parts are skipped, so a partly filled bundle can still be stamped. Every part
        // that is present receives the same ts value, which keeps the parts of one track matched.
        if (null != workAreaTrack)
        {
            workAreaTrack.timestamp = ts;
        }
        if (null != smoothedTrack)
        {
            smoothedTrack.timestamp = ts;
        }
        if (null != workTime)
        {
            workTime.timestamp = ts;
        }
        if (null != totalTime)
        {
            totalTime.timestamp = ts;
        }

        if (null != workAreaRecord)
        {
            workAreaRecord.timestamp = ts;
        }
        if (null != totalAreaRecord)
        {
            totalAreaRecord.timestamp = ts;
        }

        if (null != distance)
        {
            distance.timestamp = ts;
        }
    }
}
