/*
 * Cancels the log-writing task with interruption when the dialog button is clicked, so its
 * onPostExecute and result toast do not run.
 */
package com.alririx.trac.settings;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnClickListener {
    final WriteLogTask task;

    CancelTaskListener(WriteLogTask writeLogTask) {
        task = writeLogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel(true);
    }
}
