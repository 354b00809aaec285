/*
 * Follows the vehicle from location fixes and drives the trail and path map layers of a job. Fixes
 * arrive through a TrackerAdapter in onLocationReceived, which shifts them by the snap offset,
 * updates the shared positions under lock and, when auto-update is on, extrapolates the displayed
 * position. While a job is active, each fix also produces a listener segment event and is stored.
 * startJob, loadJob and stopJob move between job states, and listeners receive state, visibility
 * and segment events. Position fields are guarded by lock, and the listener set by its own
 * monitor.
 */
package com.alririx.trac;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alririx.telemetry.Reading;
import com.alririx.telemetry.TrackEvent;
import com.alririx.trac.layer.ChunkedTrackBuffer;
import com.alririx.trac.layer.ItemListener;
import com.alririx.trac.layer.NoOpItemListener;
import com.alririx.trac.layer.SimplifiedTrackLayer;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.navigation.NavigationLine;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.TrackStorage;
import com.alririx.trac.util.GeoMath;
import com.crashlytics.android.Crashlytics;

import java.util.HashSet;
import java.util.Set;

import org.oscim.core.GeoPoint;
import org.oscim.layers.vector.geometries.Style;

/**
 * Tracks the vehicle position and feeds the trail and path layers of the current job.
 */
public class VehicleTrackerImpl implements VehicleTracker {
    /**
     * Distance passed to GeoMath.offsetPoint to move the drawn point along the reverse heading;
     * set by setTrailGeometry.
     */
    private double headingOffset;
    // Trail width
    private double trailWidth;

    /**
     * True while refreshOverlay has registered updateTask with the location source; stop and
     * refreshOverlay clear it.
     */
    private boolean overlayAdded;
    /**
     * Tracking value at the last notifyTracking, used to emit a trail segment only when tracking
     * flips.
     */
    private boolean wasActive;
    /**
     * True from startJob or loadJob until stopJob; it gates stored fixes, trail events, status
     * logging and the position getters.
     */
    private boolean jobActive;
    // Whether tracking is toggled on
    private boolean tracking;

    /**
     * Guards the four GeoPosition fields, lastUpdateNanos and offset; JobCallback takes it too
     * when it resets them.
     */
    final Object lock = new Object();
    // Last received location fix
    GeoPosition currentPosition = null;

    // Start point for extrapolation
    GeoPosition originPosition = null;

    // End point for extrapolation
    GeoPosition lastPosition = null;

    // Extrapolated current position
    GeoPosition extrapolatedPosition = null;
    // Trail layer
    ChunkedTrackBuffer trailLayer;
    // Path layer
    SimplifiedTrackLayer pathLayer;

    // Whether the position is extrapolated right after each fix
    private boolean autoUpdate = true;

    // Whether we are interested in updates to report position on the screen
    private boolean visible = true;
    /**
     * Set of TrackEventListener; every access synchronizes on the set itself, and adding one
     * listener twice keeps a single entry, though addListener sends it the initial events again.
     */
    private Set listeners = new HashSet();

    // Location listener that feeds this tracker
    final LocationListener updateTask;

    LocationManager locationSource;
    /**
     * Last source status; it stays null until the first status change or loaded job, and
     * currentState counts null as inactive.
     */
    SourceStatus status;
    /**
     * System.nanoTime of the last accepted fix; updatePosition counts elapsed time from it.
     */
    long lastUpdateNanos;
    /**
     * Latitude and longitude shift added to every incoming fix; set by snapToLine and reset by
     * stopJob.
     */
    private GeoPoint offset = new GeoPoint(0, 0);
    private TrackStorage storage;

    /**
     * Builds both layers and registers them as listeners, so addListener sends each of them the
     * initial INACTIVE state and tracking-off event.
     */
    VehicleTrackerImpl(
            final Resources resources,
            final TrackStorage storage,
            final LocationManager locationSource) {
        this.storage = storage;
        this.locationSource = locationSource;
        tracking = false;
        jobActive = false;

        trailLayer =
                new ChunkedTrackBuffer(
                        Style.builder()
                                .strokeColor(org.oscim.backend.canvas.Color.get(0, 97, 104))
                                .strokeWidth(4f)
                                .build(),
                        new NoOpItemListener(),
                        new NoOpItemListener());
        addListener(trailLayer);
        pathLayer =
                new SimplifiedTrackLayer(
                        Style.builder()
                                .fillColor(org.oscim.backend.canvas.Color.get(35, 163, 181))
                                .buffer(0.6D)
                                .build(),
                        new NoOpItemListener(),
                        new NoOpItemListener());
        addListener(pathLayer);
        overlayAdded = false;
        updateTask = createUpdateTask();

        // tracking is already false here, so this sends no event and stores nothing.
        updateActive(false);
    }

    /**
     * Detaches from the location source and clears overlayAdded, so a later refreshOverlay
     * attaches again.
     */
    public void stop() {
        overlayAdded = false;
        locationSource.removeListener(updateTask);
    }

    /**
     * Passes each layer its begin and end item listeners; the constructor gave both layers
     * NoOpItemListener instances.
     */
    public void setLayerSources(
            final ItemListener pathBegin,
            final ItemListener pathEnd,
            final ItemListener trailBegin,
            final ItemListener trailEnd) {
        trailLayer.setLayers(trailBegin, trailEnd);
        pathLayer.setLayers(pathBegin, pathEnd);
    }

    private LocationListener createUpdateTask() {
        return new TrackerAdapter(this);
    }

    // Applies the map offset to a fix and moves the extrapolation points
    void onLocationReceived(final long timestamp, final LocationFix fix) {
        final LocationFix correctedFix;
        final GeoPosition geoPosition;
        synchronized (lock) {
            // Update current position
            correctedFix = new LocationFix(
                    fix.getLatitude() + offset.getLatitude(),
                    fix.getLongitude() + offset.getLongitude(),
                    fix.getAltitude(),
                    fix.getBearing(),
                    fix.getSpeed(),
                    fix.getTimestamp(),
                    fix.getAccuracy(),
                    fix.getFixQuality());

            // A fix faster than the drift threshold, or any fix while origin is null, moves the
            // positions: origin takes the old end point, and the new end point is interpolated
            // with factor 2 from the previous current position towards the fix. Traced from a
            // reset: the first fix sets only currentPosition, the second sets lastPosition, and
            // the third makes origin non-null. A slower fix counts as drift and holds the vehicle
            // at origin.
            if (correctedFix.getSpeed() > Settings.getDriftSpeedThreshold() || originPosition == null) {
                geoPosition = GeoPosition.fromFix(correctedFix);
                originPosition = lastPosition;
                if (currentPosition != null) {
                    lastPosition = new GeoPosition(
                            GeoMath.interpolate(2, currentPosition.latitude, geoPosition.latitude),
                            GeoMath.interpolate(2, currentPosition.longitude, geoPosition.longitude),
                            geoPosition.heading);
                }
            } else {
                geoPosition = originPosition;
                lastPosition = geoPosition;
            }
            // In the drift branch this makes currentPosition, lastPosition and originPosition one
            // object, which stopJob's identity checks rely on.
            currentPosition = geoPosition;
            lastUpdateNanos = System.nanoTime();
        }
        if (autoUpdate) {
            updatePosition();
        }
        // Only during a job: listeners get the new extrapolated segment, and the offset-corrected
        // fix is stored rather than the raw one.
        if (jobActive) {
            notifyTrailChanged(timestamp);
            saveLocation(correctedFix);
        }
    }

    /**
     * Records the status; during a job, listeners and storage learn of it first, and a source that
     * is no longer available then loses all positions, so extrapolation restarts from scratch.
     */
    void onStatusChanged(final long timestamp, final SourceStatus next) {
        status = next;
        if (next != SourceStatus.AVAILABLE) {
            currentPosition = null;
        }
        // Runs before the positions are cleared below, so notifyTracking can still emit a segment
        // from the old extrapolated position.
        if (jobActive) {
            notifyTracking(timestamp);
            notifyListeners(timestamp);
            logStatus(next);
        }
        if (next != SourceStatus.AVAILABLE) {
            synchronized (lock) {
                currentPosition = null;
                originPosition = null;
                lastPosition = null;
                extrapolatedPosition = null;
            }
        }
    }

    /**
     * Reuses the fragment already added under the tag vehicle_controller if one exists, otherwise
     * returns a new unattached one, and binds it to this tracker in either case.
     */
    public Fragment createFragment(final FragmentManager supportFragmentManager) {
        VehicleControlFragment fragment =
                (VehicleControlFragment) supportFragmentManager.findFragmentByTag("vehicle_controller");
        if (fragment == null) {
            fragment = new VehicleControlFragment();
        }
        fragment.setController(this);
        return fragment;
    }

    /**
     * Extrapolates the current position from the origin and last positions and the time since the last fix.
     */
    @Override
    public void updatePosition() {
        synchronized (lock) {
            // origin is non-null only from the third fix after a reset or after a snap, and every
            // path that sets it also leaves lastPosition set; until then getPosition keeps its
            // previous value, null at first.
            if (originPosition != null) {
                final long now = System.nanoTime();
                final long durationNanos = now - lastUpdateNanos;
                // Elapsed time in update intervals; e.g. if the interval is given in seconds, 1.5
                // s after a fix with a 1-second interval gives 1.5, which pushes the position past
                // lastPosition.
                final double durationCorrection = durationNanos / locationSource.getUpdateInterval() / 1E9;
                extrapolatedPosition = new GeoPosition(
                        GeoMath.interpolate(durationCorrection, originPosition.latitude, lastPosition.latitude),
                        GeoMath.interpolate(durationCorrection, originPosition.longitude, lastPosition.longitude),
                        lastPosition.heading);
            }
        }
    }


    /**
     * When off, fixes no longer refresh the extrapolated position, and updatePosition must be
     * called from elsewhere.
     */
    public void setAutoUpdate(final boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
        refreshOverlay();
    }

    /**
     * Keeps updateTask registered while a job runs or the position is shown, and unregistered
     * otherwise; overlayAdded prevents double registration.
     */
    private void refreshOverlay() {
        if (jobActive || visible) {
            if (!overlayAdded) {
                locationSource.addListener(updateTask);
                overlayAdded = true;
            }
        } else {
            if (overlayAdded) {
                locationSource.removeListener(updateTask);
                overlayAdded = false;
            }
        }
    }

    /**
     * Returns the extrapolated position, not the raw fix, and reads it without taking lock.
     */
    @Override
    public GeoPosition getPosition() {
        return extrapolatedPosition;
    }

    /**
     * Moves the point headingOffset along heading + 180, e.g. towards 270 for a heading of 90; a
     * position without a heading gives null.
     */
    private GeoPoint toScreenPoint(final GeoPosition geoPosition) {
        if (geoPosition == null || geoPosition.heading == null) {
            return null;
        } else {
            return GeoMath.offsetPoint(geoPosition.toPoint(), geoPosition.heading + 180, headingOffset);
        }
    }

    /**
     * Null outside a job, even when a position is known.
     */
    @Override
    public GeoPoint getPositionPoint() {
        if (!jobActive) {
            return null;
        } else {
            return toScreenPoint(extrapolatedPosition);
        }
    }

    /**
     * The edges lie trailWidth / 2 to each side of the shifted point, at right angles to the
     * heading; e.g. heading 0 and width 12 put them 6 each way, at bearings -90 and 90.
     */
    private TrailEnds getTrailEnds(final GeoPosition geoPosition) {
        if (geoPosition == null || geoPosition.heading == null) {
            return null;
        } else {
            final GeoPoint center = toScreenPoint(geoPosition);
            return new TrailEnds(
                    GeoMath.offsetPoint(center, geoPosition.heading - 90.0, trailWidth / 2),
                    GeoMath.offsetPoint(center, geoPosition.heading + 90.0, trailWidth / 2));
        }
    }

    @Override
    public TrailEnds getTrail() {
        if (!jobActive) {
            return null;
        } else {
            return getTrailEnds(extrapolatedPosition);
        }
    }

    /**
     * Storage starts the track before jobActive is set. The overlay is then attached, the current
     * status is logged into the new track, tracking is turned off, listeners get the new state,
     * and both layers restart empty.
     */
    public long startJob(final String fieldUuid, final int plantKey, final int soilType, final int treatmentMethod) {
        final long trackId = storage.startTrack(fieldUuid, plantKey, soilType, treatmentMethod);
        jobActive = true;
        refreshOverlay();
        logStatus(status);
        // A job always begins with tracking off, so the toggle must turn it on; if it was on, this
        // stores a state event in the new track.
        updateActive(false);
        notifyListeners(System.currentTimeMillis());

        trailLayer.reset();
        pathLayer.reset();
        trailLayer.resume();
        pathLayer.resume();
        return trackId;
    }

    /**
     * Resumes trackId in storage when no track is current, reloads when it is the current one, and
     * throws for any other id.
     */
    public void loadJob(final long trackId, final Callback callback) {
        final Long currentTrackId = storage.getCurrentTrackId();
        if (currentTrackId == null) {
            storage.resumeTrack(trackId);
        } else if (trackId != currentTrackId) {
            throw new IllegalStateException("Job " + currentTrackId + " is already running. Can't load another job " + trackId);
        }
        // The listener removed here and the paused layers are brought back by JobCallback.onLoaded
        // once storage has loaded the track.
        locationSource.removeListener(updateTask);
        trailLayer.reset();
        trailLayer.pause();
        pathLayer.reset();
        pathLayer.pause();
        jobActive = true;
        updateActive(false);
        storage.loadCurrentTrack(new JobCallback(this, callback));
    }

    /**
     * Ends the job: tracking is turned off, listeners are told INACTIVE, and the overlay stays
     * attached only if the position is still visible. The snap offset is undone on the stored
     * positions before storage closes the track and reports to the callback.
     */
    public void stopJob(final boolean save, final Callback callback) {
        jobActive = false;
        updateActive(false);
        notifyListeners(System.currentTimeMillis());
        refreshOverlay();
        // Undo the current map offset
        final GeoPoint swapOffset = new GeoPoint(-offset.getLatitude(), -offset.getLongitude());
        synchronized (lock) {
            // Stored positions go back to raw coordinates together with the offset reset, so they
            // don't jump. After a snap or a slow fix they may be one object, which moves once.
            applyOffset(originPosition, swapOffset);
            if (lastPosition != originPosition) {
                applyOffset(lastPosition, swapOffset);
            }
            if (currentPosition != originPosition && currentPosition != lastPosition) {
                applyOffset(currentPosition, swapOffset);
            }
            offset = new GeoPoint(0, 0);
        }
        storage.endTrack(save, callback);
    }

    public void clearLayers() {
        trailLayer.reset();
        pathLayer.reset();
    }

    /**
     * Moves position coordinate by offset.
     *
     * @param position position to move, may be null
     * @param offset   latitude and longitude offset
     */
    private static void applyOffset(final GeoPosition position, final GeoPoint offset) {
        if (position != null) {
            position.latitude += offset.getLatitude();
            position.longitude += offset.getLongitude();
        }
    }

    /**
     * Shifts the vehicle position onto the given navigation line.
     *
     * @param navigationTrack line to snap the position to
     */
    public void snapToLine(final NavigationLine navigationTrack) {
        final LocationFix fix = locationSource.getLastFix();
        // Without a last fix nothing changes.
        if (fix != null) {
            final GeoPoint guidePoint =
                    GeoMath.snapToLine(fix.getPosition(), navigationTrack.getPoints());
            // The offset is the snapped point minus the raw fix, e.g. a fix at latitude 50.0000
            // snapped to 50.0003 gives +0.0003; it replaces the old offset rather than adding to
            // it.
            final GeoPoint swapOffset = new GeoPoint(guidePoint.getLatitude() - fix.getLatitude(),
                    guidePoint.getLongitude() - fix.getLongitude());
            synchronized (lock) {
                currentPosition = GeoPosition.fromFix(fix);
                applyOffset(currentPosition, swapOffset);
                // All three positions become one object at the snapped point, so extrapolation
                // starts from rest and stopJob shifts that object only once.
                originPosition = currentPosition;
                lastPosition = currentPosition;
                offset = swapOffset;
            }
            if (autoUpdate) {
                updatePosition();
            }
            if (jobActive) {
                notifyTrailChanged(System.currentTimeMillis());
            }
        }
    }

    /**
     * During a job, listeners get a visibility event, plus a segment if tracking flipped since the
     * last notice, and storage gets a state event carrying the new width.
     */
    public void setTrailGeometry(final double headingOffset, final double trailWidth) {
        this.trailWidth = trailWidth;
        this.headingOffset = headingOffset;
        if (jobActive) {
            notifyTracking(System.currentTimeMillis());
            sendStateUpdate();
        }
    }

    /**
     * Forcibly start/stop tracking.
     */
    public void updateActive(final boolean enabled) {
        applyTracking(System.currentTimeMillis(),
                enabled,
                locationSource.getLastFix());
    }

    /**
     * Only an actual change notifies listeners and records a state event; repeated calls with the
     * same value do nothing.
     */
    private void applyTracking(
            final long timestamp,
            final boolean enabled,
            final LocationFix lastFix) {
        if (tracking != enabled) {
            tracking = enabled;
            notifyTracking(timestamp);
            sendStateUpdate();
        }
    }

    /**
     * Returns the new tracking value, which the control fragment shows as its icon.
     */
    public boolean toggleTracking() {
        applyTracking(System.currentTimeMillis(),
                !tracking,
                locationSource.getLastFix());
        return tracking;
    }

    public boolean isTracking() {
        return tracking;
    }


    /**
     * Before the listener joins the set, it receives the current state, the tracking flag and, if
     * a position exists, a segment, so it starts in sync; these calls run outside the set's
     * monitor.
     */
    @Override
    public void addListener(final TrackEventListener listener) {
        final long now = System.currentTimeMillis();
        listener.onStateChanged(now, currentState());
        listener.onVisibilityChanged(now, tracking);
        if (extrapolatedPosition != null) {
            listener.onSegmentAdded(now, extrapolatedPosition, getTrail());
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(final TrackEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * ACTIVE only during a job with the source AVAILABLE; a null status counts as INACTIVE.
     */
    private ActivityState currentState() {
        final ActivityState state;
        if (!jobActive || status != SourceStatus.AVAILABLE) {
            state = ActivityState.INACTIVE;
        } else {
            state = ActivityState.ACTIVE;
        }
        return state;
    }

    /**
     * Callbacks run while the set is being iterated, so a listener must not add or remove
     * listeners from inside them.
     */
    void notifyListeners(final long timestamp) {
        synchronized (listeners) {
            for (TrackEventListener listener : (Iterable<TrackEventListener>) listeners) {
                listener.onStateChanged(timestamp, currentState());
            }
        }
    }

    /**
     * Stores the status as a details event in the current track; a null status is reported to
     * Crashlytics instead of being stored.
     */
    private void logStatus(final SourceStatus status) {
        if (status == null) {
            Crashlytics.logException(new RuntimeException("Log status is null"));
        } else {
            final TrackEvent message = new TrackEvent();
            message.setDetails(status.toProto());
            storage.addEvent(message);
        }
    }

    /**
     * Sends each listener the extrapolated position and the trail ends, which are null outside a
     * job or without a heading; nothing is sent until a position has been extrapolated.
     */
    private void notifyTrailChanged(final long timestamp) {
        if (extrapolatedPosition != null) {
            final TrailEnds trail = getTrail();
            synchronized (listeners) {
                for (TrackEventListener listener : (Iterable<TrackEventListener>) listeners) {
                    listener.onSegmentAdded(
                            timestamp,
                            extrapolatedPosition,
                            trail);
                }
            }
        }
    }

    private void saveLocation(final LocationFix correctedFix) {
        storage.addLocation(correctedFix);
    }

    /**
     * Sends the tracking flag every time, but emits a trail segment only when the flag differs
     * from the last one sent, e.g. on the first call after tracking is toggled on.
     */
    void notifyTracking(final long timestamp) {
        final boolean active = tracking;
        if (wasActive != active) {
            notifyTrailChanged(timestamp);
        }
        synchronized (listeners) {
            for (TrackEventListener listener : (Iterable<TrackEventListener>) listeners) {
                listener.onVisibilityChanged(timestamp, active);
            }
        }
        wasActive = active;
    }

    /**
     * Records a summary event whose value is the trail width and whose flag is the tracking state.
     */
    private void sendStateUpdate() {
        final TrackEvent message = new TrackEvent();
        message.setSummary(new Reading());
        message.getSummary().value = trailWidth;
        message.getSummary().flag = tracking;
        storage.addEvent(message);
    }
}
