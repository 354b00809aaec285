/*
 * Keeps a track as a list of point chunks, with one drawable per chunk that has enough points. The
 * last chunk is the open one and is redrawn live on layerA, while closed and simplified chunks go
 * to layerB. pending holds the drawables in chunk order. While paused, the lists still change but
 * nothing is added to, removed from or updated on either layer. Locking is per layer, on its
 * getKey object.
 */
package com.alririx.trac.layer;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackListener;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractChunkedBuffer {
    private TrackListener chunkListener;
    List chunks;
    private boolean paused;
    private ItemListener layerA;
    private ItemListener layerB;
    private List pending;
    protected org.oscim.layers.vector.geometries.Style style;

    public AbstractChunkedBuffer(org.oscim.layers.vector.geometries.Style style, ItemListener layerA, ItemListener layerB) {
        this.chunkListener = new ChunkListener(this);
        // Starts paused, so nothing is drawn until resume, setLayers or load runs.
        this.paused = true;
        this.style = style;
        this.layerA = layerA;
        this.layerB = layerB;
        // Track start and stop events from storage reach saveTrack and restore through this
        // listener.
        AgroApplication.getInstance().getStorageManager().addListener(this.chunkListener);
        reset();
    }

    public void setLayers(ItemListener layerA, ItemListener layerB) {
        // pause clears the old layers and resume fills the new ones, so the buffer always ends
        // unpaused.
        pause();
        this.layerA = layerA;
        this.layerB = layerB;
        resume();
    }

    protected void flushPending() {
        synchronized (this.layerA.getKey()) {
            // When pending is at least as long as chunks, its last item is the open chunk's stale
            // drawable. For example, with one chunk of 3 points and an item built from 2, that
            // item is dropped and rebuilt.
            if (this.pending.size() >= this.chunks.size()) {
                removeFromLayer(this.layerA, lastPending());
                this.pending.remove(this.pending.size() - 1);
            }
            org.oscim.layers.vector.geometries.Drawable item = createItem(currentChunk());
            if (item != null) {
                this.pending.add(item);
                addToLayer(this.layerA, item);
            }
        }
        endLayer(this.layerA);
    }

    public void appendChunk() {
        if (currentChunk().size() != 0) {
            flushPending();
            if (this.chunks.size() == this.pending.size()) {
                // The open chunk is replaced by its simplified points before its final drawable is
                // built.
                this.chunks.set(this.chunks.size() - 1, simplify(currentChunk()));
                synchronized (this.layerA.getKey()) {
                    removeFromLayer(this.layerA, lastPending());
                }
                synchronized (this.layerB.getKey()) {
                    org.oscim.layers.vector.geometries.Drawable item = createItem(currentChunk());
                    this.pending.set(this.pending.size() - 1, item);
                    addToLayer(this.layerB, item);
                }
                endLayer(this.layerA);
                endLayer(this.layerB);
            } else {
                // A single point made no item; dropping its chunk keeps one item per chunk.
                this.chunks.remove(this.chunks.size() - 1);
            }
            // The new empty chunk becomes the open one. appendChunk on an empty open chunk does
            // nothing.
            this.chunks.add(new ArrayList());
        }
    }

    public void reset() {
        synchronized (this.layerA.getKey()) {
            // begin is called even while paused, but end is not.
            this.layerA.begin();
        }
        endLayer(this.layerA);
        synchronized (this.layerB.getKey()) {
            this.layerB.begin();
        }
        endLayer(this.layerB);
        this.pending = new ArrayList();
        this.chunks = new ArrayList();
        // chunks is never left empty, so currentChunk always has a last element after a reset.
        this.chunks.add(new ArrayList());
    }

    public void resume() {
        if (this.paused) {
            this.paused = false;
            synchronized (this.layerB.getKey()) {
                int i = 0;
                // Every item but the last goes to layerB. With an empty pending list the bound is
                // -2, so nothing is added.
                while (i <= this.pending.size() - 2) {
                    this.layerB.addItem((org.oscim.layers.vector.geometries.Drawable) this.pending.get(i));
                    i++;
                }
            }
            endLayer(this.layerB);
            synchronized (this.layerA.getKey()) {
                if (!this.pending.isEmpty()) {
                    addToLayer(this.layerA, (org.oscim.layers.vector.geometries.Drawable) this.pending.get(this.pending.size() - 1));
                }
            }
            endLayer(this.layerA);
        }
    }

    public void pause() {
        if (!this.paused) {
            // The layers are cleared before paused is set, because endLayer skips end once paused
            // is true.
            pauseLayer(this.layerA);
            pauseLayer(this.layerB);
            this.paused = true;
        }
    }

    protected void load(List chunks) {
        reset();
        // The passed list is kept, not copied. Its last chunk becomes the open chunk.
        this.chunks = chunks;
        synchronized (this.layerA.getKey()) {
            for (List chunk : (List<List>) this.chunks) {
                org.oscim.layers.vector.geometries.Drawable item = createItem(chunk);
                // Chunks that give no item are skipped, so pending can be shorter than chunks.
                if (item != null) {
                    this.pending.add(item);
                }
            }
        }
        // Forces resume to run, so the loaded items are published even if the buffer was not
        // paused.
        this.paused = true;
        resume();
    }

    private void pauseLayer(ItemListener layer) {
        synchronized (layer.getKey()) {
            layer.begin();
        }
        endLayer(layer);
    }

    private void addToLayer(ItemListener layer, org.oscim.layers.vector.geometries.Drawable item) {
        if (!this.paused) {
            layer.addItem(item);
        }
    }

    private void removeFromLayer(ItemListener layer, org.oscim.layers.vector.geometries.Drawable item) {
        if (!this.paused) {
            layer.removeItem(item);
        }
    }

    private void endLayer(ItemListener layer) {
        if (!this.paused) {
            layer.end();
        }
    }

    protected List currentChunk() {
        return (List) this.chunks.get(this.chunks.size() - 1);
    }

    protected org.oscim.layers.vector.geometries.Drawable lastPending() {
        return (org.oscim.layers.vector.geometries.Drawable) this.pending.get(this.pending.size() - 1);
    }

    protected void notifyLayerChanged() {
        endLayer(this.layerA);
    }

    /**
     * May return null. flushPending and load skip a null item.
     */
    protected abstract org.oscim.layers.vector.geometries.Drawable createItem(List list);

    protected abstract void restore(TrackBundle trackBundle);

    protected abstract void saveTrack(TrackBundle trackBundle, List list);

    protected abstract List simplify(List list);
}
