/*
 * Serialises the FieldInfo and upserts it keyed by uuid; deleted is reset to false each time, so
 * saving a field that was deleted makes LoadFieldsTask return it again.
 */
package com.alririx.trac.storage;

import android.content.ContentValues;

import com.alririx.telemetry.FieldInfo;
import com.google.protobuf.nano.MessageNano;

/**
 * Saves a field under its uuid, so a renamed field replaces its row.
 */
class SaveFieldTask implements Runnable {
  final TrackStorage storage;
  final FieldInfo info;
  
  SaveFieldTask(TrackStorage storage, FieldInfo info) {
    this.storage = storage;
    this.info = info;
  }

  @Override
  public void run() {
    ContentValues values = new ContentValues();
    values.put("uuid", info.uuid);
    values.put("data", MessageNano.toByteArray(info));
    values.put("deleted", false);
    storage.updateOrInsert("fields", values, "uuid=?", new String[] {info.uuid});
  }
}
