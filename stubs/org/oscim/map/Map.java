// Stand-in for the map renderer's Map: layers, viewport, theme, animator, listeners, and a frame loop on the UI thread
// that runs the animator and fires map events while the view is resumed (no tiles, no GL).
package org.oscim.map;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.oscim.core.MapPosition;
import org.oscim.event.Event;

/**
 * Concrete here and driven by its own frame loop on the main looper, while the renderer's Map is
 * abstract and gets its frames from the platform map view.
 */
public class Map {
    /** Frame without a position change. */
    public static final Event UPDATE_EVENT = new Event("update");
    /** Frame with a position (or view size) change. */
    public static final Event POSITION_EVENT = new Event("position");
    private static final long FRAME_MS = 33;

    public final Events events = new Events();
    private final ViewController viewport = new ViewController(this);
    private final Layers layers = new Layers(this);
    private final org.oscim.layers.MapEventLayer eventLayer = new org.oscim.layers.MapEventLayer(this);
    private org.oscim.layers.tile.vector.VectorTileLayer baseLayer;
    private org.oscim.theme.VtmThemes theme;
    private Animator animator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private final MapPosition dispatched = new MapPosition();
    private boolean active, requested, scheduled, resized;
    private long lastFrame = Long.MIN_VALUE / 2;

    public Map() {
        layers.add(eventLayer);
    }

    public Layers layers() {
        return layers;
    }

    public org.oscim.layers.MapEventLayer getEventLayer() {
        return eventLayer;
    }

    public ViewController viewport() {
        return viewport;
    }

    /** Sets the base map: inserted at layer index 1. */
    public void setBaseMap(org.oscim.layers.tile.vector.VectorTileLayer layer) {
        baseLayer = layer;
        layers.add(1, layer);
    }

    public void setTheme(org.oscim.theme.VtmThemes theme) {
        // The theme is only stored and a frame requested, while the renderer's Map loads the theme
        // and applies it to the base layer.
        this.theme = theme;
        updateMap();
    }

    public void setMapPosition(MapPosition pos) {
        viewport.setMapPosition(pos);
    }

    public boolean getMapPosition(MapPosition out) {
        return viewport.getMapPosition(out);
    }

    public MapPosition getMapPosition() {
        MapPosition pos = new MapPosition();
        viewport.getMapPosition(pos);
        return pos;
    }

    /** Installs the animator the frame loop drives. */
    public void setAnimator(Animator animator) {
        this.animator = animator;
        updateMap();
    }

    /** Requests an update: one frame, asynchronously, coalesced. */
    public void updateMap() {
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
        updateMap();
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
            animator.updateAnimation();
        }
        boolean moved = viewport.getMapPosition(dispatched) | sizeChanged;
        MapPosition snapshot = new MapPosition();
        snapshot.copy(dispatched);
        events.fire(moved ? POSITION_EVENT : UPDATE_EVENT, snapshot);
    }

    /** Listens to the map's events. */
    public interface UpdateListener {
        void onMapEvent(Event event, MapPosition mapPosition);
    }

    /** The map's event listeners. */
    public static final class Events {
        private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();

        public void bind(UpdateListener listener) {
            listeners.add(listener);
        }

        /**
         * This is package-private here, so code outside org.oscim.map cannot unbind a listener,
         * while the renderer's event dispatcher makes unbind public.
         */
        void unbind(UpdateListener listener) {
            listeners.remove(listener);
        }

        void fire(Event event, MapPosition pos) {
            for (UpdateListener listener : listeners) {
                listener.onMapEvent(event, pos);
            }
        }
    }
}
