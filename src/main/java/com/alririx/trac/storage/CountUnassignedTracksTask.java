/*
 * Counts tracks that have no field_uuid and are not marked deleted, on the storage handler, and
 * posts the integer through notifyResult; any thrown error goes through notifyError, and the
 * cursor is closed in every case where the query returned one.
 */
package com.alririx.trac.storage;

import android.database.Cursor;

import com.alririx.trac.Callback;

class CountUnassignedTracksTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  
  CountUnassignedTracksTask(TrackStorage storage, Callback callback) {
    this.storage = storage;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    try {
      cursor = storage.database.rawQuery(String.format(
          "SELECT COUNT(*) AS 'count' FROM `%s` WHERE `%s` IS NULL AND `%s`=0", "tracks", "field_uuid",
          "deleted"),
          null
      );
      
      if (cursor.moveToFirst()) {
        // The column is looked up by its alias, so the AS name in the query and this
        // getColumnIndex argument must stay equal.
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        storage.notifyResult(callback, count);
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
