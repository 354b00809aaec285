/*
 * Delivers one failure to a callback: the error captured at construction is passed unchanged to
 * onFailure when run executes.
 */
package com.alririx.trac.storage;

import com.alririx.trac.Callback;

/**
 * Posted to callbackHandler, so onFailure runs on that thread.
 */
class ErrorCallbackTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  final Throwable error;
  
  ErrorCallbackTask(TrackStorage storage, Callback callback, Throwable error) {
    this.storage = storage;
    this.callback = callback;
    this.error = error;
  }
  
  @Override
  public void run() {
    callback.onFailure(error);
  }
}
