/*
 * Exports logcat off the main thread while a cancelable loading dialog is shown, then closes the
 * dialog and shows the result in a toast. The constructor builds the dialog, onPreExecute shows it
 * and showResult dismisses it. The dialog's cancel button stops this task through
 * CancelTaskListener.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alririx.trac.LoadingDialogFragment;
import com.alririx.trac.util.DiagnosticsUtil;

import tech.sigro.navigator.R;

class WriteLogTask extends AsyncTask<Void, Void, Boolean> {
    final OtherSettingsFragment fragment;
    Context context;
    LoadingDialogFragment loadingDialog;

    WriteLogTask(OtherSettingsFragment fragment) {
        this.fragment = fragment;
        // The constructor must run while the fragment is attached; the application context is kept
        // for use after the fragment detaches.
        context = fragment.getContext().getApplicationContext();

        loadingDialog = LoadingDialogFragment.newInstanceWithListener(R.string.dump_loading_progress,
                true, new CancelTaskListener(this));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return DiagnosticsUtil.exportLogcat(context);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the dialog is up before the work
        // starts.
        loadingDialog.show(fragment.getFragmentManager(), LoadingDialogFragment.TAG);
    }

    protected void showResult(Boolean result) {
        // The dialog is closed only when loadingDialog.getFragmentManager() is non-null.
        if (loadingDialog.getFragmentManager() != null)
            loadingDialog.dismissAllowingStateLoss();

        String message;
        if (result) {
            Resources res = context.getResources();
            message = res.getString(R.string.write_log_ok, context.getExternalCacheDir());
        } else {
            Resources res = context.getResources();
            message = res.getString(R.string.write_log_fail);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
