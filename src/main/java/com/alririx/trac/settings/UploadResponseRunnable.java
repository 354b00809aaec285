package com.alririx.trac.settings;

import android.widget.Toast;

import okhttp3.Response;
import okhttp3.Call;
import tech.sigro.navigator.R;

class UploadResponseRunnable implements Runnable {
    final DumpUploadCallback callback;
    final Response response;
    final Call call;

    UploadResponseRunnable(DumpUploadCallback uploadCallback, Response resp, Call call) {
        callback = uploadCallback;
        response = resp;
        this.call = call;
    }

    @Override
    public void run() {
        response.close();
        // When response.isSuccessful() is false, the failure path runs with a null exception, so a toast is
        // shown but nothing is sent to Crashlytics.
        if (response.isSuccessful()) {
            Toast.makeText(callback.context, R.string.dump_sent, Toast.LENGTH_LONG).show();
            if (callback.dialog.getFragmentManager() != null)
                callback.dialog.dismissAllowingStateLoss();
        } else {
            callback.onFailure(call, null);
        }
    }
}
