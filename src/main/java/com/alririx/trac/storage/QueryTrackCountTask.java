package com.alririx.trac.storage;

import com.alririx.proto.data.EpochTime;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.data.ScalarValue;
import com.alririx.proto.track.PathMessage;
import com.alririx.trac.Callback;

/**
 * Rebuilds the bundle of the current track from the rows that writeSummary saved, hands it to the
 * track listeners and then to the callback.
 */
class QueryTrackCountTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  
  QueryTrackCountTask(TrackStorage storage, Callback callback) {
    this.storage = storage;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      final long trackId = storage.currentTrackId;
      final TrackBundle bundle = new TrackBundle();
      bundle.smoothedTrack = (PathMessage) storage.loadPath(trackId, "track", new PathMessage());
      bundle.workAreaTrack = (PathMessage) storage.loadPath(trackId, "work_area", new PathMessage());
      bundle.startRecord = (WorkAreaSensorState) storage.loadSensorState(trackId, new WorkAreaSensorState(), "work_area");
      bundle.endRecord = (WorkAreaSensorState) storage.loadSensorState(trackId, new WorkAreaSensorState(), "work_area_total");
      bundle.endTime = (EpochTime) storage.loadPath(trackId, "time", new EpochTime());
      bundle.startTime = (EpochTime) storage.loadPath(trackId, "work_time", new EpochTime());
      bundle.summary = (ScalarValue) storage.loadPath(trackId, "distance", new ScalarValue());
      
      storage.notifyListenersOfSummary(bundle);
      storage.notifyResult(callback, bundle);
    } catch (Throwable e) {
      storage.notifyError(callback, e);
    }
  }
}
