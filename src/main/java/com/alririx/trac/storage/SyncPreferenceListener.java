package com.alririx.trac.storage;

import android.content.SharedPreferences;

import com.alririx.trac.settings.Settings;

class SyncPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final CloudSyncManager manager;

  SyncPreferenceListener(CloudSyncManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // Only the cloud-sending key toggles the manager. The value is re-read from Settings rather
    // than from prefs.
    if (key.equals("Cloud.SendTracksToCloud")) {
      manager.setEnabled(Settings.isSendTracksToCloud());
    }
  }
}
