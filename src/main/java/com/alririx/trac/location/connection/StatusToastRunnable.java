/*
 * Posted by GpsSource.reportState. On the main thread it shows a short toast from one string
 * resource, then passes the status with the text of a second resource to the listener. Several
 * callers pass the same ID for both.
 */
package com.alririx.trac.location.connection;

import android.widget.Toast;

import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;

class StatusToastRunnable implements Runnable {
    final GpsSource receiver;
    final int toastResId;
    final SourceStatus state;
    final int messageResId;

    StatusToastRunnable(GpsSource receiver, int toastResId, SourceStatus state, int messageResId) {
        this.receiver = receiver;
        this.toastResId = toastResId;
        this.state = state;
        this.messageResId = messageResId;
    }

    public void run() {
        Toast.makeText(receiver.context, receiver.context.getResources().getString(toastResId),
            Toast.LENGTH_SHORT).show();
        receiver.receiverListener.onStatus(state,
            new StatusMessage(receiver.context.getResources().getString(messageResId)));
    }
}
