/*
 * Copies the app database off the main thread. Back on the main thread it shows a toast with the
 * outcome and then offers to send the copy. On success the message includes the external cache
 * directory.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alririx.trac.util.DiagnosticsUtil;

import tech.sigro.navigator.R;

class CopyDbTask extends AsyncTask<Void, Void, Boolean> {
    final OtherSettingsFragment fragment;
    final Context context;

    CopyDbTask(OtherSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return DiagnosticsUtil.exportDatabase(context);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    /**
     * Called from onPostExecute on the main thread, so Toast and fragment calls are allowed here;
     * true yields db_copy_ok with the cache path, and false yields db_copy_fail.
     */
    protected void showResult(Boolean result) {
        String message;
        if (result) {
            Resources res = context.getResources();
            message = res.getString(R.string.db_copy_ok, context.getExternalCacheDir());
        } else {
            Resources res = context.getResources();
            message = res.getString(R.string.db_copy_fail);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        // The send dialog is offered after either outcome, but only while fragment.getFragmentManager() is
        // non-null.
        if (fragment.getFragmentManager() != null) {
            fragment.showSendDatabaseDialog();
        }
    }
}
