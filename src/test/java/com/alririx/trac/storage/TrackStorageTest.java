package com.alririx.trac.storage;

import static org.junit.Assert.*;

import com.alririx.proto.data.LocationRecord;
import com.alririx.proto.track.PathMessage;
import com.alririx.trac.AgroApplication;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.c.b_2;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackStorageTest {

    /** A long job's track is read back in slices of 1 MiB, and whole. */
    @Test
    public void trackOverOneMebibyteIsReadBackWhole() {
        TrackStorage storage = AgroApplication.getInstance().getStorageManager();
        long id = storage.startTrack(null, 0, 0, 0);
        List<b_2> points = new ArrayList<>();
        for (int i = 0; i < 150000; i++) {
            points.add(new b_2(55.7 + i * 1e-5, 37.5 + (i % 7) * 1e-5));
        }
        PathMessage track = TrackConverter.toTrackProto(Collections.singletonList(points));
        TrackListener listener = new TrackListener() {
            public void onTrackStarted(TrackBundle bundle) {
                bundle.smoothedTrack = track;
                bundle.startRecord = new LocationRecord();
            }

            public void onTrackStopped(TrackBundle bundle) {
            }
        };
        storage.addListener(listener);
        storage.gatherSummary();
        storage.saveTrack();

        byte[] saved = MessageNano.toByteArray(track);
        assertTrue(saved.length > 2 * 1024 * 1024); // three slices, the last one partial
        assertArrayEquals(saved, MessageNano.toByteArray(storage.loadPath(id, "track", new PathMessage())));
    }
}
