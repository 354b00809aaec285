/*
 * Carries a result to a callback's onSuccess; TrackStorage.notifyResult posts it to
 * callbackHandler, so the callback runs on that handler's thread.
 */
package com.alririx.trac.storage;

import com.alririx.trac.Callback;

class ResultCallbackTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  final Object result;
  
  ResultCallbackTask(TrackStorage storage, Callback callback, Object result) {
    this.storage = storage;
    this.callback = callback;
    this.result = result;
  }
  
  @Override
  public void run() {
    callback.onSuccess(result);
  }
}
