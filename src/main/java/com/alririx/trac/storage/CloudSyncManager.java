/*
 * Sends track samples to a per-tag cloud endpoint by serialising each one and handing it to a
 * NetworkQueue. An enabled flag, which follows the send-to-cloud setting, gates uploads and starts
 * or stops the queue. A preference listener reapplies the setting whenever it changes.
 */
package com.alririx.trac.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alririx.telemetry.Sample;
import com.alririx.trac.settings.Settings;

import java.util.UUID;

/**
 * Queues track samples for upload to the cloud through NetworkQueue, while
 * sending tracks to the cloud is enabled in the settings.
 */
public class CloudSyncManager {

  private com.alririx.trac.util.NetworkQueue requestQueue;

  /**
   * Volatile so that a change made by setEnabled is seen by threads calling uploadTrack.
   */
  private volatile boolean enabled = false;

  /**
   * Kept in a field because SharedPreferences does not hold registered listeners strongly, so an
   * unreferenced listener could be collected and stop receiving changes.
   */
  private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

  public CloudSyncManager(Context appContext) {
    preferenceListener = new SyncPreferenceListener(this);

    requestQueue = new com.alririx.trac.util.NetworkQueue(appContext);
    // Starts or stops the queue to match the current setting before any change notification can
    // arrive.
    setEnabled(Settings.isSendTracksToCloud());
    Settings.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
  }

  public void uploadTrack(UUID tag, Sample sample) {
    // Samples offered while disabled are dropped rather than held for later.
    if (!enabled) {
      return;
    }
    final String QUEUE_METHOD = "POST";
    String endpoint = "http://api.config/api/v1/tracks/" + tag.toString();
    byte[] payload = com.google.protobuf.nano.MessageNano.toByteArray(sample);

    // The tag string is used both as the queue tag and as the last path segment of the endpoint.
    requestQueue.enqueue(tag.toString(), endpoint, QUEUE_METHOD, payload);
  }

  public void setEnabled(boolean value) {
    enabled = value;
    if (enabled) {
      requestQueue.start();
    } else {
      requestQueue.stop();
    }
  }
}
