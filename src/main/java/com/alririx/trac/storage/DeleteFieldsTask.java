/*
 * Soft-deletes fields by setting deleted to true on each fields row whose uuid appears in the
 * list, built as an IN list of quoted SQL literals.
 */
package com.alririx.trac.storage;

import android.content.ContentValues;

import com.alririx.telemetry.FieldInfo;

import java.util.List;

class DeleteFieldsTask implements Runnable {
  final TrackStorage storage;
  final List fieldUuids;
  
  DeleteFieldsTask(TrackStorage storage, List fieldUuids) {
    this.storage = storage;
    this.fieldUuids = fieldUuids;
  }

  @Override
  public void run() {
    StringBuilder builder = new StringBuilder();
    // Elements are cast to FieldInfo, so callers must pass FieldInfo objects; a null uuid becomes
    // the text null through String.valueOf.
    for (final FieldInfo info : (List<FieldInfo>)fieldUuids) {
      // escape quotes so the uuid stays a single SQL literal
      builder.append("'").append(String.valueOf(info.uuid).replace("'", "''")).append("',");
    }
    // Removes the trailing comma; on an empty list the builder is empty and this throws, which is
    // why TrackStorage.deleteFields returns early then.
    builder.deleteCharAt(builder.length() - 1);
    
    ContentValues values = new ContentValues();
    values.put("deleted", true);
    
    storage.database.update("fields", values, String.format("%s in (%s)", "uuid",
        builder.toString()), null);
  }
}
