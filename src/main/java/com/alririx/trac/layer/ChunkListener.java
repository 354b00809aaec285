/*
 * Connects storage track events to the buffer: a track start saves its chunks and a track stop
 * restores them.
 */
package com.alririx.trac.layer;

import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackListener;

import java.util.ArrayList;
import java.util.List;

class ChunkListener implements TrackListener {
    final AbstractChunkedBuffer owner;

    ChunkListener(AbstractChunkedBuffer owner) {
        this.owner = owner;

    }

    @Override
    public void onTrackStarted(TrackBundle bundle) {
        List chunks = new ArrayList<>(owner.chunks);
        // Only the last list is copied, because addPoint appends only to the open chunk. The
        // earlier chunk lists are shared.
        chunks.set(chunks.size() - 1, new ArrayList<>(owner.currentChunk()));
        owner.saveTrack(bundle, chunks);
    }

    @Override
    public void onTrackStopped(TrackBundle bundle) {
        owner.restore(bundle);
    }
}
