/*
 * Counts the tracks not marked deleted whose field_uuid equals the given value, on the storage
 * handler, and posts the count through TrackStorage.notifyResult or the thrown error through
 * notifyError. A null uuid switches the filter to rows with no field, which gives the same count
 * as CountUnassignedTracksTask.
 */
package com.alririx.trac.storage;

import android.database.Cursor;

import com.alririx.trac.Callback;

class CountFieldTracksTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  final String fieldUuid;
  
  CountFieldTracksTask(TrackStorage storage, String fieldUuid, Callback callback) {
    this.storage = storage;
    this.fieldUuid = fieldUuid;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    String where = null;
    String[] whereArgs = null;
    // A bound null cannot match here, because field_uuid=NULL is never true in SQL, so the null
    // case needs IS NULL and no arguments.
    if (fieldUuid == null) {
      where = String.format("%s IS NULL AND %s=0", "field_uuid", "deleted");
    } else {
      where = String.format("%s=? AND %s=0", "field_uuid", "deleted");
      whereArgs = new String[] {fieldUuid};
    }
    try {
      cursor = storage.database.rawQuery(String.format(
          "SELECT COUNT(*) AS 'count' FROM `%s` WHERE %s", "tracks", where),
          whereArgs
      );
      
      if (cursor.moveToFirst()) {
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        storage.notifyResult(callback, count);
      } else {
        storage.notifyResult(callback, null);
      }
    } catch (Throwable e) {
      // Any failure, including a SQLite error, reaches the callback as an error instead of
      // escaping on the handler thread.
      storage.notifyError(callback, e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
