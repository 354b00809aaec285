package com.alririx.trac.storage;

import android.content.ContentValues;

import com.alririx.guide.Feature;
import com.google.protobuf.nano.MessageNano;

/**
 * Saves the navigation guide of the current track, one row per track. Without an active track
 * nothing is written.
 */
class SaveGuideTask implements Runnable {
  final TrackStorage storage;
  final Feature guide;
  
  SaveGuideTask(TrackStorage storage, Feature guide) {
    this.storage = storage;
    this.guide = guide;
  }

  @Override
  public void run() {
    final Long trackId = storage.currentTrackId;
    if (trackId == null) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("track_id", trackId);
    values.put("data", MessageNano.toByteArray(guide));
    storage.updateOrInsert("navigation_guides", values, "track_id=?", new String[] {String.valueOf(trackId)});
  }
}
