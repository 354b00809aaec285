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
    /** GPS measurements, grouped by segments */
    public PathMessage workAreaTrack;

    /** GPS measurements, grouped by segments */
    public PathMessage smoothedTrack;

    /** Track start time */
    public EpochTime startTime;

    /** Track end time */
    public EpochTime endTime;

    public WorkAreaSensorState startRecord;

    public WorkAreaSensorState endRecord;

    public ScalarValue summary;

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
        if (null != startTime)
        {
            startTime.timestamp = ts;
        }
        if (null != endTime)
        {
            endTime.timestamp = ts;
        }

        if (null != startRecord)
        {
            startRecord.timestamp = ts;
        }
        if (null != endRecord)
        {
            endRecord.timestamp = ts;
        }

        if (null != summary)
        {
            summary.timestamp = ts;
        }
    }
}
