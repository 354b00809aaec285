/*
 * Parses each stored blob back into a FieldInfo and delivers the whole list through notifyResult
 * in a single call.
 */
package com.alririx.trac.storage;

import android.database.Cursor;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every field that is not marked deleted.
 */
class LoadFieldsTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  
  LoadFieldsTask(TrackStorage storage, Callback callback) {
    this.storage = storage;
    this.callback = callback;
  }

  @Override
  public void run() {
    Cursor cursor = null;
    try {
      cursor = storage.database.rawQuery("SELECT data FROM fields WHERE deleted=0", null);
      
      // Presized to the row count before any row is read.
      final List<FieldInfo> fields = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // One blob that fails to parse aborts the load; the catch reports it and no partial list
        // is sent.
        fields.add(FieldInfo.parseFrom(cursor.getBlob(0)));
      }
      storage.notifyResult(callback, fields);
    } catch (Throwable e) {
      storage.notifyError(callback, e);
    } finally {
      // Null only when rawQuery itself threw.
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
