/*
 * Queries navigation_guides for one track and parses the first matching blob as a Feature; query
 * or parse errors reach notifyError instead.
 */
package com.alririx.trac.storage;

import android.database.Cursor;

import com.alririx.guide.Feature;
import com.alririx.trac.Callback;

/**
 * Loads the navigation guide saved for a track. The result is null when the track has none.
 */
class LoadGuideTask implements Runnable {
  final TrackStorage storage;
  final long trackId;
  final Callback callback;
  
  LoadGuideTask(TrackStorage storage, long trackId, Callback callback) {
    this.storage = storage;
    this.trackId = trackId;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    try {
      // The id goes in as a bound argument, as its decimal string.
      cursor = storage.database.rawQuery("SELECT data FROM navigation_guides WHERE track_id=?",
          new String[] {String.valueOf(trackId)});
      
      // Only the first row is read, since SaveGuideTask updates or inserts one row per track_id.
      if (cursor.moveToFirst()) {
        storage.notifyResult(callback, Feature.parseFrom(cursor.getBlob(0)));
      } else {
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
