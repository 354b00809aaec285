/*
 * Checks that protobuf messages built by TrackConverter survive serialisation. Each test builds a
 * message, turns it into bytes with MessageNano, merges the bytes into a fresh instance and
 * compares what it reads with what it wrote.
 */
package com.alririx.telemetry;

import static org.junit.Assert.assertEquals;

import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.track.PathMessage;
import com.alririx.trac.route.FormulaType;
import com.alririx.trac.storage.TrackConverter;
import com.google.protobuf.nano.MessageNano;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.oscim.core.GeoPoint;

/**
 * What TrackStorage writes through TrackConverter (track paths, work-area state) reads back the same.
 */
public class MessageRoundTripTest {

  @Test
  public void trackPathReadsBackEqual() throws Exception {
    // Two tracks go in: three points that include a southern, far-eastern one, and an empty track.
    // The test can then show that the empty track keeps its place as the second entry.
    List<List<GeoPoint>> tracks = Arrays.asList(
        Arrays.asList(new GeoPoint(48.1, 11.5), new GeoPoint(48.2, 11.6), new GeoPoint(-33.9, 151.2)),
        Collections.<GeoPoint>emptyList());
    PathMessage written = TrackConverter.toTrackProto(tracks);
    // The timestamp is set by hand after the conversion, so its round trip is checked as well.
    written.timestamp = 1234567890123L;

    PathMessage read = MessageNano.mergeFrom(new PathMessage(), MessageNano.toByteArray(written));
    List<List<GeoPoint>> back = TrackConverter.toLatLonList(read);

    assertEquals(1234567890123L, read.timestamp);
    assertEquals(2, back.size());
    assertEquals(0, back.get(1).size());
    for (int i = 0; i < 3; i++) {
      // A delta of 0.0 demands exactly the same double, not merely a close one.
      assertEquals(tracks.get(0).get(i).getLatitude(), back.get(0).get(i).getLatitude(), 0.0);
      assertEquals(tracks.get(0).get(i).getLongitude(), back.get(0).get(i).getLongitude(), 0.0);
    }
  }

  @Test
  public void workAreaRecordReadsBackEqual() throws Exception {
    Map<Long, Long> tiles = new HashMap<>();
    // The keys and values include a negative key, a key above 2^32 and a value with its sign bit
    // set, so whole signed 64-bit entries have to survive.
    tiles.put(-5L, 0xF0F0F0F0F0F0F0F0L);
    tiles.put(1L << 40, 1L);
    WorkAreaSensorState written = TrackConverter.toWorkAreaSensorState(FormulaType.UNIQUE, tiles, 1, 1520.25);

    WorkAreaSensorState read = MessageNano.mergeFrom(new WorkAreaSensorState(), MessageNano.toByteArray(written));

    // The formula travels as the enum's name, not as its ordinal.
    assertEquals("UNIQUE", read.formula);
    assertEquals(tiles, read.mapping);
    assertEquals(1520.25, read.workArea, 0.0);
    assertEquals(1, read.mappingVersion);
  }
}
