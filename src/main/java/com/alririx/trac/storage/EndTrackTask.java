/*
 * Finishes the active track on the storage handler by flushing pending job-state writes,
 * optionally soft-deleting the track row, clearing the in-memory track state and reporting success
 * with a null result.
 */
package com.alririx.trac.storage;

import com.alririx.trac.Callback;

class EndTrackTask implements Runnable {
  final TrackStorage storage;
  final boolean deleteTrack;
  final Callback callback;
  
  EndTrackTask(TrackStorage storage, boolean deleteTrack, Callback callback) {
    this.storage = storage;
    this.deleteTrack = deleteTrack;
    this.callback = callback;
  }

  @Override
  public void run() {
    storage.updateScheduler.flush();
    
    // Must run before reset, which sets currentTrackId to null.
    if (deleteTrack) {
      storage.markTrackDeleted(storage.currentTrackId);
    }
    
    storage.reset();
    storage.notifyResult(callback, null);
  }
}
