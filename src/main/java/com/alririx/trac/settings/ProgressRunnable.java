/*
 * Posted through the handler, it applies one upload progress value to the loading dialog on the
 * handler's thread.
 */
package com.alririx.trac.settings;

class ProgressRunnable implements Runnable {
    final DumpUploadCallback callback;
    final float progress;

    ProgressRunnable(DumpUploadCallback uploadCallback, float value) {
        callback = uploadCallback;
        progress = value;
    }

    @Override
    public void run() {
        callback.dialog.setProgress(progress);
    }
}
