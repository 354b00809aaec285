// Stand-in for the Crashlytics crash-reporting kit: what the app reports is written to the Android log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile boolean reporting = true;
    private static String userIdentifier;

    Crashlytics(CrashlyticsCore core) {
        reporting = core == null || !core.disabled;
    }

    public static void log(String msg) {
        if (reporting) {
            Log.i(TAG, "[" + userIdentifier + "] " + msg);
        }
    }

    /**
     * Only writes the Android log here, where Crashlytics records the exception as a non-fatal
     * report for its servers.
     */
    public static void logException(Throwable t) {
        if (reporting) {
            Log.e(TAG, "[" + userIdentifier + "] non-fatal exception", t);
        }
    }

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
        Log.i(TAG, "user identifier: " + id);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
