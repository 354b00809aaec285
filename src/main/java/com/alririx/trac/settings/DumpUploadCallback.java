/*
 * Relays upload progress, failure and response from the HTTP layer onto the handler's thread.
 * There the posted runnables update the loading dialog and show toasts through this object's
 * context and dialog fields.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.os.Handler;

import com.alririx.trac.LoadingDialogFragment;
import com.alririx.trac.util.DumpCallback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;

class DumpUploadCallback implements DumpCallback {
    Context context;

    final OtherSettingsFragment fragment;

    final Handler handler;
    final LoadingDialogFragment dialog;

    DumpUploadCallback(OtherSettingsFragment fragment, Handler handler,
                       LoadingDialogFragment loadingDialog) {
        this.fragment = fragment;
        this.handler = handler;
        this.dialog = loadingDialog;
        // The application context is kept so toasts still work after the fragment detaches; the
        // fragment must be attached here, or getContext() is null.
        this.context = fragment.getContext().getApplicationContext();
    }

    @Override
    public void onProgress(float progress) {
        handler.post(new ProgressRunnable(this, progress));
    }

    @Override
    public void onFailure(Call call, IOException exc) {
        handler.post(new UploadFailureRunnable(this, call, exc));
    }

    @Override
    public void onResponse(Call call, Response response) {
        handler.post(new UploadResponseRunnable(this, response, call));
    }
}
