/*
 * Moves the map camera: it animates tilt, zoom and bearing on request and, in follow mode, keeps
 * the viewport on the vehicle tracker's latest fix. Each request starts a DoubleAnimator.
 * updateAnimation, which runs on each Animator update, reads all the animators at one
 * System.nanoTime value and writes the results to the viewport. The following and positioned flags
 * are shared by setFollowing, updateTarget and updateAnimation, and every public method is
 * synchronized on the controller.
 */
package com.alririx.trac;

import org.oscim.core.MapPosition;
import org.oscim.map.Map;

public class CameraController extends org.oscim.map.Animator {

    private final Map map;
    private final VehicleTracker locationSource;
    boolean following;
    boolean positioned;

    DoubleAnimator tiltAnimator;

    private final double maxRotation = 90.0;
    private final long animationDuration = 800L;
    private final double dampingFactor = 0.2d;

    DoubleAnimator zoomAnimator;
    DoubleAnimator offsetXAnimator;
    DoubleAnimator offsetYAnimator;
    DoubleAnimator shiftAnimator;
    DoubleAnimator bearingAnimator;
    HeadingTracker headingTracker;

    /**
     * Reused by every updateAnimation call to read the viewport position, so no object is
     * allocated per update.
     */
    private MapPosition tmpPoint = new MapPosition();

    public CameraController(Map map, VehicleTracker locationSource) {
        super(map);
        this.map = map;
        this.locationSource = locationSource;

        following = false;
        positioned = false;
        tiltAnimator = new DoubleAnimator(this);
        zoomAnimator = new DoubleAnimator(this);
        offsetXAnimator = new DoubleAnimator(this);
        offsetYAnimator = new DoubleAnimator(this);
        shiftAnimator = new DoubleAnimator(this);
        bearingAnimator = new DoubleAnimator(this);
        headingTracker = new HeadingTracker(this, 90.0d);
        // Runs only after all animators exist, because it may call updateTarget, which starts
        // three of them.
        setFollowing(true);
    }

    public synchronized void animateRotation(long duration, float delta) {
        MapPosition position = new MapPosition();
        this.map.getMapPosition(position);
        // delta is the tilt the animation ends at, and the present tilt is where it starts.
        this.tiltAnimator.start(duration, position.getTilt(), delta);
    }

    public synchronized void animateZoom(long duration, double ratio) {
        MapPosition position = new MapPosition();
        this.map.getMapPosition(position);
        // While a zoom is still running, current() returns its end scale, so calls compound: two
        // quick calls with ratio 2 aim at four times the first base scale.
        double baseScale = zoomAnimator.isFinished(System.nanoTime()) ? position.getScale() : zoomAnimator.current();
        zoomAnimator.start(duration, position.getScale(), baseScale * ratio);
    }

    /**
     * Turns the map to the bearing of the given position, e.g. north up when leaving follow mode.
     * The bearing is animated only while not following, where the heading sets it.
     */
    public synchronized void animatePosition(long duration, MapPosition target) {
        MapPosition position = new MapPosition();
        this.map.getMapPosition(position);
        bearingAnimator.start(duration, position.getBearing(), target.getBearing());
    }

    public synchronized void setFollowing(boolean enabled) {
        this.following = enabled;
        if (this.following) {
            // Without a fix now, the first fix to come starts the glide in updateAnimation().
            positioned = false;
            MapPosition position = new MapPosition();
            this.map.getMapPosition(position);
            GeoPosition geoPosition = locationSource.getPosition();
            if (geoPosition != null) {
                updateTarget(position, geoPosition);
            }
            this.headingTracker.setTarget(position.getBearing());
        }
    }

    private void updateTarget(MapPosition position, GeoPosition geoPosition) {
        // Each offset is map centre minus fix and eases to zero. With the map at latitude 50.0 and
        // a fix at 49.9, the view starts at 49.9 + 0.1 and reaches the fix after 800 ms.
        offsetXAnimator.start(animationDuration, position.getLatitude() - geoPosition.latitude, 0.0d);
        offsetYAnimator.start(animationDuration, position.getLongitude() - geoPosition.longitude, 0.0d);
        // Eases the downward shift from none to 0.2 of the viewport height.
        shiftAnimator.start(animationDuration, 0.0d, dampingFactor);
        // Set so that updateAnimation does not restart the glide on every later update.
        positioned = true;
    }

    @Override
    public synchronized void cancel() {
        super.cancel();
        zoomAnimator.reset();
    }

    @Override
    public synchronized void updateAnimation() {
        super.updateAnimation();
        long now = System.nanoTime();
        org.oscim.map.ViewController viewport = map.viewport();
        viewport.getMapPosition(tmpPoint);
        // Tilt is written on every update, so a finished tiltAnimator pins the map at its end
        // value. That value is 0 until animateRotation is first called.
        viewport.setTilt((float) tiltAnimator.valueAt(now));

        if (!zoomAnimator.isFinished(now)) {
            // scaleMap takes a factor on the present scale: at scale 1000 with the animator at
            // 1500, it scales by 1.5 about the centre.
            viewport.scaleMap((float) (zoomAnimator.valueAt(now) / tmpPoint.scale), 0.0f, 0.0f);
        }
        locationSource.updatePosition();
        if (following) {
            GeoPosition geoPosition = locationSource.getPosition();
            if (geoPosition != null) {
                if (!positioned) {
                    updateTarget(tmpPoint, geoPosition);
                }
                viewport.moveTo(org.oscim.core.MercatorProjection.longitudeToX(geoPosition.longitude + offsetYAnimator.valueAt(now)),
                        org.oscim.core.MercatorProjection.latitudeToY(geoPosition.latitude + offsetXAnimator.valueAt(now)));
                if (geoPosition.heading != null) {
                    // The heading is negated to give the map rotation. A fix without a heading
                    // leaves the rotation as it was.
                    viewport.setRotation((double) -geoPosition.heading.floatValue());
                }
                double shiftY = viewport.getHeight() * shiftAnimator.valueAt(now);
                // Dividing by cos(tilt) lengthens the shift as the map tilts: at tilt 60 the
                // cosine is 0.5, so a 200 px shift on a 1000 px view becomes 400.
                viewport.moveMap(0.0f, (float) (shiftY / Math.cos(Math.toRadians(tmpPoint.getTilt()))));
            }
        } else if (!bearingAnimator.isFinished(now)) {
            viewport.setRotation(bearingAnimator.valueAt(now));
        }
    }
}
