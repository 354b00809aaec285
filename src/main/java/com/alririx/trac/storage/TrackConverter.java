package com.alririx.trac.storage;

import com.alririx.guide.Point2;
import com.alririx.guide.Shape;
import com.alririx.proto.data.EpochTime;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.data.ScalarValue;
import com.alririx.proto.track.PathMessage;
import com.alririx.proto.track.TrackSegment;
import com.alririx.trac.route.FormulaType;

import org.oscim.c.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static conversions between b_2 point lists and the track, shape and scalar messages.
 */
public class TrackConverter {
  /**
   * Builds one TrackSegment per inner list, in the same order. An empty outer list gives a message
   * with no segments.
   */
  public static PathMessage toTrackProto(List<List<b_2>> tracks) {
    PathMessage message = new PathMessage();
    message.segments = new TrackSegment[tracks.size()];
    for (int i = 0; i < tracks.size(); ++i) {
      message.segments[i] = toSegmentProto(tracks.get(i));
    }
    return message;
  }

  /**
   * a() fills latitudes and b() fills longitudes. toPointList passes them back in the same order,
   * so a round trip keeps every point.
   */
  private static TrackSegment toSegmentProto(List<b_2> track) {
    int n = track.size();
    TrackSegment segment = new TrackSegment();
    segment.latitudes = new double[n];
    segment.longitudes = new double[n];
    for (int i = 0; i < n; ++i) {
      b_2 point = track.get(i);
      segment.latitudes[i] = point.a();
      segment.longitudes[i] = point.b();
    }
    return segment;
  }

  public static List<List<b_2>> toLatLonList(PathMessage message) {
    List<List<b_2>> result = new ArrayList<>(message.segments.length);
    for (int i = 0; i < message.segments.length; ++i) {
      result.add(toPointList(message.segments[i]));
    }
    return result;
  }

  /**
   * The point count comes from latitudes, so longitudes must be at least as long.
   */
  private static List<b_2> toPointList(TrackSegment segment) {
    int n = segment.latitudes.length;
    List<b_2> result = new ArrayList<b_2>(n);
    for (int i = 0; i < n; ++i) {
      result.add(new b_2(segment.latitudes[i], segment.longitudes[i]));
    }
    return result;
  }

  public static EpochTime toEpochTime(long value) {
    EpochTime t = new EpochTime();
    t.value = value;
    return t;
  }

  public static ScalarValue toScalarValue(double value) {
    ScalarValue v = new ScalarValue();
    v.value = value;
    return v;
  }

  public static WorkAreaSensorState toWorkAreaSensorState(
      FormulaType formulaType,
      Map<Long, Long> mapping,
      int mappingVersion,
      double workArea) {
    WorkAreaSensorState record = new WorkAreaSensorState();
    record.formula = formulaType.name();
    // The map is copied, so later changes to mapping do not reach the record.
    record.mapping = new HashMap<>(mapping);
    record.workArea = workArea;
    record.mappingVersion = mappingVersion;
    return record;
  }

  /**
   * start and end must be non-null. The points are copied into parallel latitude and longitude
   * arrays, with a() as latitude.
   */
  public static Shape toTrackPoints(
      List<b_2> points,
      boolean complete,
      b_2 start,
      b_2 end) {
    int n = points.size();
    Shape track = new Shape();
    track.xValues = new double[n];
    track.yValues = new double[n];
    for (int i = 0; i < n; ++i) {
      b_2 point = points.get(i);
      track.xValues[i] = point.a();
      track.yValues[i] = point.b();
    }
    track.closed = complete;
    track.first = new Point2();
    track.first.latitude = start.a();
    track.first.longitude = start.b();
    track.last = new Point2();
    track.last.latitude = end.a();
    track.last.longitude = end.b();
    return track;
  }

  /**
   * The point count comes from latitudes, so longitudes must be at least as long.
   */
  public static List<b_2> toShapePoints(Shape shape) {
    int n = shape.xValues.length;
    List<b_2> result = new ArrayList<b_2>(n);
    for (int i = 0; i < n; ++i) {
      result.add(new b_2(shape.xValues[i], shape.yValues[i]));
    }
    return result;
  }

  public static b_2 toGeoPoint(Point2 point) {
      return new b_2(point.latitude, point.longitude);
  }
}
