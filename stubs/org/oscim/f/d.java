// Stand-in for the map renderer's Map: layers, viewport, theme, animator, listeners, and a frame loop on the UI thread
// that runs the animator and fires map events while the view is resumed (no tiles, no GL).
package org.oscim.f;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    /** Frame without a position change. */
    public static final org.oscim.event.Event a = new org.oscim.event.Event("update");
    /** Frame with a position (or view size) change. */
    public static final org.oscim.event.Event b = new org.oscim.event.Event("position");
    private static final long FRAME_MS = 33;

    public final Events g = new Events();
    private final j viewport = new j(this);
    private final c layers = new c(this);
    private final org.oscim.e.b_2 eventLayer = new org.oscim.e.b_2(this);
    private org.oscim.e.b.c.c baseLayer;
    private org.oscim.theme.VtmThemes theme;
    private a_2 animator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private final org.oscim.core.MapPosition dispatched = new org.oscim.core.MapPosition();
    private boolean active, requested, scheduled, resized;
    private long lastFrame = Long.MIN_VALUE / 2;

    public d() {
        layers.add(eventLayer);
    }

    public c i() {
        return layers;
    }

    public org.oscim.e.b_2 e() {
        return eventLayer;
    }

    public j h() {
        return viewport;
    }

    /** Sets the base map: inserted at layer index 1. */
    public void a(org.oscim.e.b.c.c layer) {
        baseLayer = layer;
        layers.a(1, layer);
    }

    public void a(org.oscim.theme.VtmThemes theme) {
        this.theme = theme;
        c();
    }

    public void a(org.oscim.core.MapPosition pos) {
        viewport.setMapPosition(pos);
    }

    public boolean b(org.oscim.core.MapPosition out) {
        return viewport.d(out);
    }

    public org.oscim.core.MapPosition g() {
        org.oscim.core.MapPosition pos = new org.oscim.core.MapPosition();
        viewport.d(pos);
        return pos;
    }

    /** Installs the animator the frame loop drives. */
    public void a(a_2 animator) {
        this.animator = animator;
        c();
    }

    /** Requests an update: one frame, asynchronously, coalesced. */
    public void c() {
        synchronized (this) {
            requested = true;
        }
        schedule();
    }

    public void resume() {
        synchronized (this) {
            active = true;
            requested = true;
        }
        schedule();
    }

    public synchronized void pause() {
        active = false;
        scheduled = false;
        handler.removeCallbacks(frame);
    }

    public void resize(int width, int height) {
        synchronized (this) {
            resized = true;
        }
        viewport.setScreenSize(width, height);
        c();
    }

    private synchronized void schedule() {
        if (active && requested && !scheduled) {
            scheduled = true;
            handler.postAtTime(frame, Math.max(SystemClock.uptimeMillis(), lastFrame + FRAME_MS));
        }
    }

    private void frame() {
        boolean sizeChanged;
        synchronized (this) {
            scheduled = false;
            if (!active) {
                return;
            }
            requested = false;
            lastFrame = SystemClock.uptimeMillis();
            sizeChanged = resized;
            resized = false;
        }
        if (animator != null) {
            animator.b();
        }
        boolean moved = viewport.d(dispatched) | sizeChanged;
        org.oscim.core.MapPosition snapshot = new org.oscim.core.MapPosition();
        snapshot.copy(dispatched);
        g.fire(moved ? b : a, snapshot);
    }

    /** The map's event listeners. */
    public static final class Events {
        private final List<i> listeners = new CopyOnWriteArrayList<>();

        public void a(i listener) {
            listeners.add(listener);
        }

        void remove(i listener) {
            listeners.remove(listener);
        }

        void fire(org.oscim.event.Event event, org.oscim.core.MapPosition pos) {
            for (i listener : listeners) {
                listener.a(event, pos);
            }
        }
    }
}
