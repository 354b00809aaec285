package com.alririx.trac.location;

import com.alririx.telemetry.Histogram;
import com.alririx.telemetry.proto.LocationProto;

import java.util.List;

import net.sf.marineapi.nmea.util.GpsFixQuality;

/**
 * A location fix reported by a position source.
 */
public class LocationFix
{
    /**
     * Latitude and longitude are in degrees; the nullable boxed fields mean a value the source did
     * not report.
     */
    private double latitude;
    private double longitude;
    private Double altitude;
    private Float bearing;
    private Float speed;
    private long timestamp;
    private float accuracy;
    private GpsFixQuality fixQuality;

    public LocationFix(double latitude, double longitude, Double altitude, Float bearing, Float speed, long timestamp, float accuracy, GpsFixQuality fixQuality)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.fixQuality = fixQuality;
    }

    public LocationProto toProto()
    {
        LocationProto proto = new LocationProto();
        proto.longitude = longitude;
        proto.latitude = latitude;
        // Optional fields are written only when present, so the proto keeps its own defaults
        // otherwise.
        if (altitude != null)
        {
            proto.altitude = altitude;
        }
        if (bearing != null)
        {
            proto.bearing = bearing;
        }
        if (speed != null)
        {
            proto.speed = speed;
        }
        proto.time = timestamp;
        proto.accuracy = accuracy;
        proto.fixQuality = fixQuality.toInt();

        return proto;
    }

    /**
     * Scales signed degrees to the int range.
     */
    private static int degreesToInt(double coordinate)
    {
        // Conversion from signed degrees where -180 to 180 corresponds to the whole +/- 2^31 range of Java's int.
        return (int) (coordinate / 180.0 * Integer.MAX_VALUE);
    }

    /**
     * Works in place. lastValue starts at Integer.MAX_VALUE, so the first value stays absolute.
     * Example: [5, 7, MAX, 9, 10] becomes [5, 2, MAX, 9, 1].
     */
    private static void deltaEncode(long[] values)
    {
        long lastValue = Integer.MAX_VALUE;
        for (int i = 0; i != values.length; ++i)
        {
            long nextValue = values[i];
            // Marker entries are left as they are, and a value right after a marker stays
            // absolute.
            if (nextValue != Integer.MAX_VALUE && lastValue != Integer.MAX_VALUE)
            {
                values[i] = nextValue - lastValue;
            }
            // The raw value is remembered, so each delta is taken from the previous original
            // value, not from the encoded one.
            lastValue = nextValue;
        }
    }

    /**
     * Fills every column but lastTimes. Each column is delta-encoded. Accuracy and fix quality
     * are not stored. Every element must be a LocationFix.
     */
    public static Histogram toTrackProto(List fixes)
    {
        Histogram proto = new Histogram();
        proto.latitudes = new long[fixes.size()];
        proto.longitudes = new long[fixes.size()];
        proto.altitudes = new long[fixes.size()];
        proto.bearings = new long[fixes.size()];
        proto.speeds = new long[fixes.size()];
        proto.timestamps = new long[fixes.size()];

        // Every column shares index i, so entry i of each array describes the same fix before
        // delta encoding.
        int i = 0;

        for (Object object : fixes)
        {
            LocationFix fix = (LocationFix) object;
            // degreesToInt scales degrees to the int range, e.g. 45.0 gives 536870911.
            proto.latitudes[i] = degreesToInt(fix.getLatitude());
            proto.longitudes[i] = degreesToInt(fix.getLongitude());

            // Stored in thousandths and truncated, e.g. 12.3456 gives 12345; Integer.MAX_VALUE
            // marks a missing value and is skipped by deltaEncode.
            proto.altitudes[i] = fix.getAltitude() == null ? Integer.MAX_VALUE : (int) (fix.getAltitude() * 1000);
            proto.bearings[i] = fix.getBearing() == null ? Integer.MAX_VALUE : (int) (fix.getBearing() * 1000);
            proto.speeds[i] = fix.getSpeed() == null ? Integer.MAX_VALUE : (int) (fix.getSpeed() * 1000);

            proto.timestamps[i] = fix.getTimestamp();
            ++i;
        }
        // Encoding runs after all columns are filled, since each delta needs the raw previous
        // entry.
        deltaEncode(proto.latitudes);
        deltaEncode(proto.longitudes);
        deltaEncode(proto.altitudes);
        deltaEncode(proto.bearings);
        deltaEncode(proto.speeds);
        deltaEncode(proto.timestamps);

        return proto;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    /**
     * Builds a new GeoPoint on each call.
     */
    public org.oscim.core.GeoPoint getPosition()
    {
        return new org.oscim.core.GeoPoint(latitude, longitude);
    }

    public Double getAltitude()
    {
        return altitude;
    }

    public Float getBearing()
    {
        return bearing;
    }

    /**
     * CourseFilter and SourceCallback overwrite the reported bearing and speed through these
     * setters.
     */
    public void setBearing(Float bearing)
    {
        this.bearing = bearing;
    }

    public Float getSpeed()
    {
        return speed;
    }

    public void setSpeed(Float speed)
    {
        this.speed = speed;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public float getAccuracy()
    {
        return accuracy;
    }

    public GpsFixQuality getFixQuality()
    {
        return fixQuality;
    }
}
