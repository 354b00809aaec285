/*
 * Converts between GeoPoint lists and message objects. A list of point lists becomes a PathMessage
 * with one TrackSegment per list, a point list becomes a Shape with coordinate arrays and
 * endpoints, and plain values are wrapped in EpochTime, ScalarValue or WorkAreaSensorState. The
 * path and shape conversions each have an inverse that reads the same arrays in the same order.
 * All methods are static and keep no state.
 */
package com.alririx.trac.storage;

import com.alririx.guide.Point2;
import com.alririx.guide.Shape;
import com.alririx.proto.data.EpochTime;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.data.ScalarValue;
import com.alririx.proto.track.PathMessage;
import com.alririx.proto.track.TrackSegment;
import com.alririx.trac.route.FormulaType;

import org.oscim.core.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static conversions between GeoPoint point lists and the track, shape and scalar messages.
 */
public class TrackConverter {
  /**
   * Segments keep the order of the outer list, and an empty outer list gives a message with zero
   * segments.
   */
  public static PathMessage toTrackProto(List<List<GeoPoint>> tracks) {
    PathMessage message = new PathMessage();
    message.segments = new TrackSegment[tracks.size()];
    for (int i = 0; i < tracks.size(); ++i) {
      message.segments[i] = toSegmentProto(tracks.get(i));
    }
    return message;
  }

  /**
   * getLatitude() fills latitudes and getLongitude() fills longitudes. toPointList passes them back
   * in the same order, so a round trip keeps every point.
   */
  private static TrackSegment toSegmentProto(List<GeoPoint> track) {
    int n = track.size();
    TrackSegment segment = new TrackSegment();
    segment.latitudes = new double[n];
    segment.longitudes = new double[n];
    for (int i = 0; i < n; ++i) {
      GeoPoint point = track.get(i);
      segment.latitudes[i] = point.getLatitude();
      segment.longitudes[i] = point.getLongitude();
    }
    return segment;
  }

  /**
   * The result holds one point list per segment, in segment order.
   */
  public static List<List<GeoPoint>> toLatLonList(PathMessage message) {
    List<List<GeoPoint>> result = new ArrayList<>(message.segments.length);
    for (int i = 0; i < message.segments.length; ++i) {
      result.add(toPointList(message.segments[i]));
    }
    return result;
  }

  /**
   * The point count comes from latitudes, so longitudes must hold at least as many entries or the
   * loop throws ArrayIndexOutOfBoundsException.
   */
  private static List<GeoPoint> toPointList(TrackSegment segment) {
    int n = segment.latitudes.length;
    List<GeoPoint> result = new ArrayList<GeoPoint>(n);
    for (int i = 0; i < n; ++i) {
      result.add(new GeoPoint(segment.latitudes[i], segment.longitudes[i]));
    }
    return result;
  }

  /**
   * Only the value is set; the timestamp keeps its default until something like
   * TrackBundle.setTimestamp fills it.
   */
  public static EpochTime toEpochTime(long value) {
    EpochTime t = new EpochTime();
    t.value = value;
    return t;
  }

  /**
   * As with toEpochTime, only the value is set here.
   */
  public static ScalarValue toScalarValue(double value) {
    ScalarValue v = new ScalarValue();
    v.value = value;
    return v;
  }

  /**
   * mapping must be non-null, because the HashMap copy constructor throws NullPointerException on
   * null.
   */
  public static WorkAreaSensorState toWorkAreaSensorState(
      FormulaType formulaType,
      Map<Long, Long> mapping,
      int mappingVersion,
      double workArea) {
    WorkAreaSensorState record = new WorkAreaSensorState();
    // Stores the enum constant's name, so the formula can be matched back with
    // FormulaType.valueOf.
    record.formula = formulaType.name();
    // The map is copied, so later changes to mapping do not reach the record.
    record.mapping = new HashMap<>(mapping);
    record.workArea = workArea;
    record.mappingVersion = mappingVersion;
    return record;
  }

  /**
   * start and end must be non-null. The points are copied into parallel latitude and longitude
   * arrays, with getLatitude() as latitude.
   */
  public static Shape toTrackPoints(
      List<GeoPoint> points,
      boolean complete,
      GeoPoint start,
      GeoPoint end) {
    int n = points.size();
    Shape track = new Shape();
    track.xValues = new double[n];
    track.yValues = new double[n];
    for (int i = 0; i < n; ++i) {
      GeoPoint point = points.get(i);
      track.xValues[i] = point.getLatitude();
      track.yValues[i] = point.getLongitude();
    }
    // closed is taken from complete unchanged.
    track.closed = complete;
    // first and last are new Point2 objects holding copied coordinates, so later changes to start
    // or end are not seen.
    track.first = new Point2();
    track.first.latitude = start.getLatitude();
    track.first.longitude = start.getLongitude();
    track.last = new Point2();
    track.last.latitude = end.getLatitude();
    track.last.longitude = end.getLongitude();
    return track;
  }

  /**
   * Reads xValues as latitude and yValues as longitude, the same way toTrackPoints writes them, so
   * the points come back in order. closed, first and last are not part of the result, and yValues
   * must be at least as long as xValues.
   */
  public static List<GeoPoint> toShapePoints(Shape shape) {
    int n = shape.xValues.length;
    List<GeoPoint> result = new ArrayList<GeoPoint>(n);
    for (int i = 0; i < n; ++i) {
      result.add(new GeoPoint(shape.xValues[i], shape.yValues[i]));
    }
    return result;
  }

  /**
   * Turns a Point2, such as a Shape's first or last point, into a GeoPoint.
   */
  public static GeoPoint toGeoPoint(Point2 point) {
      return new GeoPoint(point.latitude, point.longitude);
  }
}
