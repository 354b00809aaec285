/*
 * Tells each still-reachable TrackListener that a track stopped, passing the finished summary; it
 * runs on the storage handler and skips collected listeners without removing their references.
 */
package com.alririx.trac.storage;

import java.lang.ref.WeakReference;
import java.util.List;

class NotifyListenersTask implements Runnable {
  final TrackStorage storage;
  final TrackBundle summary;
  
  NotifyListenersTask(TrackStorage storage, TrackBundle summary) {
    this.storage = storage;
    this.summary = summary;
  }

  @Override
  public void run() {
    for (final WeakReference ref : (List<WeakReference>)storage.listeners) { 
      final TrackListener listener = (TrackListener)ref.get();
      
      if (listener != null) {
        listener.onTrackStopped(summary);
      }
    }
  }
}
