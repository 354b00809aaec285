/*
 * Looks up job_settings by track id, with the id bound as a string argument, and delivers the
 * first row's blob parsed as a Struct.
 */
package com.alririx.trac.storage;

import android.database.Cursor;

import com.alririx.telemetry.Struct;
import com.alririx.trac.Callback;

/**
 * Reads the settings kept with a track. The result is null when none were saved.
 */
class LoadJobSettingsTask implements Runnable {
  final TrackStorage storage;
  final long trackId;
  final Callback callback;
  
  LoadJobSettingsTask(TrackStorage storage, long trackId, Callback callback) {
    this.storage = storage;
    this.trackId = trackId;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    try {
      cursor = storage.database.rawQuery("SELECT data FROM job_settings WHERE track_id=?",
          new String[] {String.valueOf(trackId)});
      
      // SaveJobSettingsTask keeps a single row per track_id, so the first row is the only one.
      if (cursor.moveToFirst()) {
        storage.notifyResult(callback, Struct.parseFrom(cursor.getBlob(0)));
      } else {
        // A missing row still goes through notifyResult, so it is not reported as a failure.
        storage.notifyResult(callback, null);
      }
    } catch (Throwable e) {
      storage.notifyError(callback, e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
