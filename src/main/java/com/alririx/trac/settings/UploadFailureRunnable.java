/*
 * Handles a failed dump upload on the handler's thread: it warns the user, reports any exception
 * and closes the loading dialog.
 */
package com.alririx.trac.settings;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import okhttp3.Call;
import tech.sigro.navigator.R;

class UploadFailureRunnable implements Runnable {
    final DumpUploadCallback callback;
    final Call call;
    final IOException exception;

    UploadFailureRunnable(DumpUploadCallback uploadCallback, Call call, IOException exc) {
        callback = uploadCallback;
        this.call = call;
        exception = exc;
    }

    @Override
    public void run() {
        // No toast or Crashlytics report is made when call.isCanceled() is true. The dialog is closed in
        // every case.
        if (!call.isCanceled()) {
            Toast.makeText(callback.context, R.string.couldnt_send_dump, Toast.LENGTH_LONG).show();
            if (exception != null)
                Crashlytics.logException(exception);
        }
        // getFragmentManager() is null once the dialog is detached; dismissAllowingStateLoss still
        // works after the host's state has been saved.
        if (callback.dialog.getFragmentManager() != null)
            callback.dialog.dismissAllowingStateLoss();
    }
}
