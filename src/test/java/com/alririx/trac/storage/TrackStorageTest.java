/*
 * Checks track storage under Robolectric: a path over 2 MiB survives a save and a load, sent fixes
 * are simplified while keeping turns and pauses, and a closed chunk of the work trail reaches the
 * saved bundle with its corner. The storage tests use the storage manager got from AgroApplication
 * and hook into it with a TrackListener whose onTrackStarted either fills or reads the
 * TrackBundle. They expect gatherSummary to call that listener, so it must be added first. The
 * first test then calls saveTrack and compares what loadPath reads back with the serialized
 * message.
 */
package com.alririx.trac.storage;

import static org.junit.Assert.*;

import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.track.PathMessage;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.layer.NoOpItemListener;
import com.alririx.trac.layer.SimplifiedTrackLayer;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.util.GeoMath;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.GeoPoint;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackStorageTest {

    /** A long job's track is read back in slices of 1 MiB, and whole. */
    @Test
    public void trackOverOneMebibyteIsReadBackWhole() {
        TrackStorage storage = AgroApplication.getInstance().getStorageManager();
        // startTrack returns the id under which loadPath later reads the path back.
        long id = storage.startTrack(null, 0, 0, 0);
        List<GeoPoint> points = new ArrayList<>();
        // 150000 points, each 1e-5 degree of latitude (about 1.1 m) north of the last, span 1.5
        // degrees, while longitude steps through seven values (i % 7).
        for (int i = 0; i < 150000; i++) {
            points.add(new GeoPoint(55.7 + i * 1e-5, 37.5 + (i % 7) * 1e-5));
        }
        PathMessage track = TrackConverter.toTrackProto(Collections.singletonList(points));
        TrackListener listener = new TrackListener() {
            public void onTrackStarted(TrackBundle bundle) {
                // The listener hands the storage this large path as the smoothed track, capturing
                // the effectively final local.
                bundle.smoothedTrack = track;
                bundle.workAreaRecord = new WorkAreaSensorState();
            }

            public void onTrackStopped(TrackBundle bundle) {
            }
        };
        storage.addListener(listener);
        storage.gatherSummary();
        storage.saveTrack();

        byte[] saved = MessageNano.toByteArray(track);
        assertTrue(saved.length > 2 * 1024 * 1024); // three slices, the last one partial
        // loadPath fills the empty PathMessage it is given; comparing the re-serialized bytes
        // checks every field, not only the point count.
        assertArrayEquals(saved, MessageNano.toByteArray(storage.loadPath(id, "track", new PathMessage())));
    }

    static LocationFix fix(double north, double east, long time) {
        // Bearing 0 moves the origin north metres north, then bearing 90 moves it east metres
        // east.
        GeoPoint p = GeoMath.offsetPoint(GeoMath.offsetPoint(new GeoPoint(55.7, 37.5), 0, north), 90, east);
        // Every other argument is fixed, so the fixes differ only in position and time.
        return new LocationFix(p.getLatitude(), p.getLongitude(), 150.0, 0f, 2f, time, 0.5f, GpsFixQuality.RTK);
    }

    /** The fixes sent with a chunk keep a turn, and on a straight way a fix after a pause. */
    @Test
    public void sentFixesKeepTurnsAndPauses() {
        // a metre aside, a second apart
        assertEquals(3, PathSimplifier.simplify(Arrays.asList(fix(0, 0, 0), fix(10, 1, 1000), fix(20, 0, 2000))).size());
        // in line, three seconds apart
        assertEquals(3, PathSimplifier.simplify(Arrays.asList(fix(0, 0, 0), fix(10, 0, 3000), fix(20, 0, 6000))).size());
    }

    /** A closed chunk of the work trail keeps the segment where the vehicle turned. */
    @Test
    public void workTrailChunkKeepsItsTurn() {
        SimplifiedTrackLayer layer = new SimplifiedTrackLayer(org.oscim.layers.vector.geometries.Style.builder().strokeWidth(1f).build(), new NoOpItemListener(), new NoOpItemListener());
        // The segments are centred on the start, on a corner 10 m north of it, and on a point 10 m
        // east of the corner, so the path turns through 90 degrees.
        GeoPoint start = new GeoPoint(55.7, 37.5), corner = GeoMath.offsetPoint(start, 0, 10);
        for (GeoPoint p : new GeoPoint[] {start, corner, GeoMath.offsetPoint(corner, 90, 10)}) {
            // Each cross-segment is 6 m wide: 3 m to the west (bearing 270) and 3 m to the east
            // (bearing 90) of its centre.
            layer.addSegment(GeoMath.offsetPoint(p, 270, 3), GeoMath.offsetPoint(p, 90, 3));
        }
        layer.appendChunk();
        PathMessage[] saved = new PathMessage[1];
        TrackListener listener = new TrackListener() {
            public void onTrackStarted(TrackBundle bundle) {
                // An array element lets the anonymous listener hand the track back to the test.
                saved[0] = bundle.workAreaTrack;
            }

            public void onTrackStopped(TrackBundle bundle) {
            }
        };
        AgroApplication.getInstance().getStorageManager().addListener(listener);
        AgroApplication.getInstance().getStorageManager().gatherSummary();
        // Six is two ends for each of the three segments, the corner's pair included.
        assertEquals(6, TrackConverter.toLatLonList(saved[0]).get(0).size());
        java.lang.ref.Reference.reachabilityFence(layer); // the storage holds its listener weakly
    }
}
