package com.alririx.trac.storage;

import android.database.Cursor;
import android.os.Bundle;

import com.alririx.trac.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tracks of a field that are not marked deleted, newest first, as bundles with "id",
 * "start", "end" and "area". Rows saved without end or area take them from their work_area record.
 */
class QueryFieldTracksTask implements Runnable {
  final TrackStorage storage;
  final String fieldUuid;
  final Callback callback;
  
  QueryFieldTracksTask(TrackStorage storage, String fieldUuid, Callback callback) {
    this.storage = storage;
    this.fieldUuid = fieldUuid;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    String where = null;
    String[] whereArgs = null;
    // As in CountFieldTracksTask, a null uuid needs IS NULL.
    if (fieldUuid == null) {
      where = "field_uuid IS NULL AND deleted=0";
    } else {
      where = "field_uuid=? AND deleted=0";
      whereArgs = new String[] {fieldUuid};
    }
    try {
      cursor = storage.database.rawQuery(
          "SELECT id, timestamp, end, area FROM tracks WHERE " + where + " ORDER BY timestamp DESC",
          whereArgs);
      
      final int count = cursor.getCount();
      final List<Bundle> tracks = new ArrayList<>(count);
      while (cursor.moveToNext()) {
        Bundle track = new Bundle();
        track.putLong("id", cursor.getLong(0));
        track.putLong("start", cursor.getLong(1));
        if (cursor.isNull(2) || cursor.isNull(3)) {
          storage.fillWorkAreaBundle(cursor.getLong(0), track);
        } else {
          track.putLong("end", cursor.getLong(2));
          track.putDouble("area", cursor.getDouble(3));
        }
        tracks.add(track);
        storage.notifyProgress(callback, (float) tracks.size() / count);
      }
      storage.notifyResult(callback, tracks);
    } catch (Throwable e) {
      storage.notifyError(callback, e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
