/*
 * Cancels the APK download with interruption allowed on any dialog button click, whichever button
 * was pressed.
 */
package com.alririx.trac.settings;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final ApkDownloadTask task;

    CancelDownloadListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel(true);
    }

}
