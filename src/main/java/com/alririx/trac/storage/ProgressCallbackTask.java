/*
 * Carries a progress value to a callback; TrackStorage.notifyProgress posts it to callbackHandler,
 * so onProgress runs on that handler's thread.
 */
package com.alririx.trac.storage;

import com.alririx.trac.Callback;

class ProgressCallbackTask implements Runnable {
  final TrackStorage storage;
  final Callback callback;
  final float progress;
  
  ProgressCallbackTask(TrackStorage storage, Callback callback, float progress) {
    this.storage = storage;
    this.callback = callback;
    this.progress = progress;
  }
  
  @Override
  public void run() {
    callback.onProgress(progress);
  }
}
