package com.alririx.trac.settings;

import android.widget.Toast;

import okhttp3.ax;
import okhttp3.h;
import tech.sigro.navigator.R;

class UploadResponseRunnable implements Runnable {
    final DumpUploadCallback callback;
    final ax response;
    final h call;

    UploadResponseRunnable(DumpUploadCallback uploadCallback, ax resp, h call) {
        callback = uploadCallback;
        response = resp;
        this.call = call;
    }

    @Override
    public void run() {
        // When response.c() is false, the failure path runs with a null exception, so a toast is
        // shown but nothing is sent to Crashlytics.
        if (response.c()) {
            Toast.makeText(callback.context, R.string.dump_sent, Toast.LENGTH_LONG).show();
            if (callback.dialog.n() != null)
                callback.dialog.b();
        } else {
            callback.onFailure(call, null);
        }
    }
}
