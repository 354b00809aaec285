/*
 * Serialises the Struct and upserts it keyed by track_id, so saving again for a track replaces the
 * earlier settings; the track is given explicitly, unlike SaveGuideTask, which uses the current
 * one.
 */
package com.alririx.trac.storage;

import android.content.ContentValues;

import com.alririx.telemetry.Struct;
import com.google.protobuf.nano.MessageNano;

/**
 * Writes the settings kept with a track, one row per track.
 */
class SaveJobSettingsTask implements Runnable {
  final TrackStorage storage;
  final long trackId;
  final Struct payload;
  
  SaveJobSettingsTask(TrackStorage storage, long trackId, Struct payload) {
    this.storage = storage;
    this.trackId = trackId;
    this.payload = payload;
  }

  @Override
  public void run() {
    ContentValues values = new ContentValues();
    values.put("track_id", trackId);
    values.put("data", MessageNano.toByteArray(payload));
    storage.updateOrInsert("job_settings", values, "track_id=?", new String[] {String.valueOf(trackId)});
  }
}
