/*
 * Completes SettingsManager.loadTrackSettings: applies a track's stored settings when they exist,
 * logs the track id when none are found, reports failures to Crashlytics, and in every case runs
 * the optional onDone afterwards.
 */
package com.alririx.trac.settings;

import com.alririx.telemetry.Struct;
import com.alririx.trac.EmptyCallback;
import com.crashlytics.android.Crashlytics;

final class TrackSettingsCallback extends EmptyCallback<Struct> {
    final long trackId;
    final Runnable onDone;

    TrackSettingsCallback(long trackId, Runnable onDone) {
        this.trackId = trackId;
        this.onDone = onDone;
    }

    @Override
    public void onSuccess(Struct settings) {
        if (settings == null) {
            Crashlytics.log("No settings for the track " + trackId);
        } else {
            SettingsManager.applySettings(settings);
        }

        // onDone may be null; when present, it runs after applySettings has queued the writes.
        if (onDone != null)
            onDone.run();
    }

    @Override
    public void onFailure(Throwable throwable) {
        Crashlytics.logException(throwable);

        if (onDone != null)
            onDone.run();
    }
}
