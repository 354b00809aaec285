package com.alririx.trac.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageButton;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.ApiServerRule;
import com.alririx.trac.MapActivity;
import com.alririx.trac.SplashActivity;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.util.HttpClientHolder;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tech.sigro.navigator.R;

/**
 * Guidance during a job, from the app's start: the splash screen's demo sign-in opens the map, the
 * start button and the job wizard's result start the job. Fixes go in as a receiver's would, through
 * the LocationManager's callback, in metres north and east of a field corner.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** A job on the map screen, driven by fixes fed at 1 s intervals. */
    public static class Field {
        static final double LAT0 = 55.7, LON0 = 37.53, DEGREE = 6378137.0 * Math.PI / 180;
        public ActivityController<MapActivity> controller;
        public MapActivity map;
        LocationListener receiver;
        long time = 1_500_000_000_000L;

        public Field(NavigationManagerType pattern) throws Exception {
            // the splash screen's demo button signs in and opens the map
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.findViewById(R.id.demo).performClick();
            for (int i = 0; i < 1000 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            controller = Robolectric.buildActivity(MapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
            map = controller.get();
            // once the map has its settings from the server, the pattern and the tool are set (6 m
            // wide with 1 m overlap: the lines lie 5 m apart);
            // the phone's own receiver (no permission, so it stays silent) replaces the demo, and
            // the fixes below come in through a source callback of the LocationManager
            okhttp3.Dispatcher http = HttpClientHolder.getClient().dispatcher();
            for (int i = 0; i < 1000 && http.runningCallsCount() + http.queuedCallsCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Settings.getPreferences().edit().putInt("Navigation.Manager", pattern.getTypeId())
                    .putFloat("Tractor.ToolWidth", 6f).putFloat("Tractor.Overlap", 1f).putInt("Location.Source", 0).commit();
            idle(2);
            Constructor<?> callback = Class.forName("com.alririx.trac.location.SourceCallback")
                    .getDeclaredConstructor(com.alririx.trac.location.LocationManager.class);
            callback.setAccessible(true);
            receiver = (LocationListener) callback.newInstance(AgroApplication.getInstance().getLocationService());
            receiver.onStatus(SourceStatus.AVAILABLE, new StatusMessage(""));
            // the start button, then the job wizard's answer
            map.findViewById(R.id.startStopButton).performClick();
            answer(new Intent().putExtra("extra.start_new_job", true));
        }

        /** Answers the StartJobActivity the start button opened, as Android does on return. */
        public void answer(Intent result) {
            Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
            controller.pause().stop();
            shadowOf(map).receiveResult(request, Activity.RESULT_OK, result);
            controller.restart().resume().postResume();
            idle(1);
        }

        public void idle(int seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }

        public static GeoPoint point(double north, double east) {
            return new GeoPoint(LAT0 + north / DEGREE, LON0 + east / DEGREE / Math.cos(Math.toRadians(LAT0)));
        }

        public static double east(GeoPoint p) {
            return (p.getLongitude() - LON0) * DEGREE * Math.cos(Math.toRadians(LAT0));
        }

        public static double north(GeoPoint p) {
            return (p.getLatitude() - LAT0) * DEGREE;
        }

        /** One fix a second at 3 m/s. */
        public void at(double north, double east, double bearing) {
            GeoPoint p = point(north, east);
            receiver.onLocation(new LocationFix(p.getLatitude(), p.getLongitude(), 150.0, (float) bearing, 3f, time += 1000, 0.9f, GpsFixQuality.DGPS));
            idle(1);
        }

        /** Straight along a north-south row at the given east offset, 3 m a fix. */
        public void drive(double east, double fromNorth, double toNorth) {
            double step = toNorth > fromNorth ? 3 : -3;
            for (double n = fromNorth; step > 0 ? n <= toNorth : n >= toNorth; n += step) {
                at(n, east, step > 0 ? 0 : 180);
            }
        }

        /** A U-turn at the given northing from one row to the other, heading north first. */
        public void turn(double north, double fromEast, double toEast) {
            double sign = Math.signum(toEast - fromEast), r = Math.abs(toEast - fromEast) / 2;
            for (int t = 30; t < 180; t += 30) {
                double a = Math.toRadians(t);
                at(north + r * Math.sin(a), fromEast + sign * r * (1 - Math.cos(a)), sign > 0 ? t : 360 - t);
            }
        }

        public void click(int id) {
            map.findViewById(id).performClick();
            idle(1);
        }

        /** Presses the given button of the confirmation dialog on top. */
        public void confirm(int button) {
            ConfirmationDialogFragment dialog = null;
            for (Fragment f : map.getSupportFragmentManager().getFragments()) {
                if (f instanceof ConfirmationDialogFragment) {
                    dialog = (ConfirmationDialogFragment) f;
                }
            }
            dialog.getDialog().findViewById(button).performClick();
            idle(1);
        }

        /** Waits for what was posted to the app's background thread so far (storage tasks). */
        public void settle() throws InterruptedException {
            for (int i = 0; i < 3; i++) {
                CountDownLatch done = new CountDownLatch(1);
                AgroApplication.getInstance().getBackgroundHandler().post(done::countDown);
                assertTrue(done.await(10, TimeUnit.SECONDS));
                idle(1);
            }
        }

        /** The marker layer of the map (points A and B, line markers). */
        public org.oscim.layers.marker.ItemizedLayer markers() {
            for (Object layer : ((com.alririx.trac.MapView) map.findViewById(R.id.mapView)).map().layers()) {
                if (layer.getClass() == org.oscim.layers.marker.ItemizedLayer.class) {
                    return (org.oscim.layers.marker.ItemizedLayer) layer;
                }
            }
            return null;
        }

        /** The lines of the navigation layer: the vector layer just below the marker layer. */
        public List<org.oscim.layers.vector.geometries.LineDrawable> lines() {
            List<org.oscim.layers.Layer> layers = ((com.alririx.trac.MapView) map.findViewById(R.id.mapView)).map().layers();
            List<org.oscim.layers.vector.geometries.LineDrawable> lines = new ArrayList<>();
            for (Object d : ((org.oscim.layers.vector.VectorLayer) layers.get(layers.indexOf(markers()) - 1)).drawables) {
                lines.add((org.oscim.layers.vector.geometries.LineDrawable) d);
            }
            return lines;
        }

        /** Offsets east of the lines (rounded to cm) where they cross the given northing. */
        public TreeSet<Double> linesAt(double north) {
            TreeSet<Double> offsets = new TreeSet<>();
            for (org.oscim.layers.vector.geometries.LineDrawable line : lines()) {
                for (int i = 1; i < line.points.size(); i++) {
                    double n1 = north(line.points.get(i - 1)), n2 = north(line.points.get(i));
                    if ((n1 - north) * (n2 - north) <= 0 && n1 != n2) {
                        double e1 = east(line.points.get(i - 1)), e2 = east(line.points.get(i));
                        offsets.add(Math.round((e1 + (e2 - e1) * (north - n1) / (n2 - n1)) * 100) / 100.0);
                        break;
                    }
                }
            }
            return offsets;
        }

        public ABNavigationManager guide() {
            return (ABNavigationManager) AgroApplication.getInstance().getJobController();
        }
    }

    /** The picture an image button of the map screen shows, 0 for none. */
    private static int image(Field field, int id) {
        ImageButton button = field.map.findViewById(id);
        return button.getDrawable() == null ? 0 : shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void abLineSetFromTheNavigationBarIsFollowedSavedAndLoadedBack() throws Exception {
        Field field = new Field(NavigationManagerType.a_b);
        assertEquals(R.drawable.btn_a, image(field, R.id.pointAB));
        assertEquals(0, image(field, R.id.pointABCancel));
        field.click(R.id.pointAB);
        assertEquals("The position is unknown yet", ShadowToast.getTextOfLatestToast());
        assertEquals(PointState.noPoints, field.guide().getState());

        field.drive(0, 0, 9);
        field.click(R.id.pointAB);
        assertEquals(R.drawable.btn_a_b_inactive, image(field, R.id.pointAB));
        assertEquals(R.drawable.btn_ab_cancel, image(field, R.id.pointABCancel));
        assertEquals(1, field.markers().items.size());
        assertEquals(0, Field.east(field.markers().items.get(0).getPoint()), 0.01);
        // B is refused until the vehicle is 50 m from A
        field.drive(0, 12, 30);
        field.click(R.id.pointAB);
        assertEquals("Drive at least 50 m from point A before setting point B", ShadowToast.getTextOfLatestToast());
        assertEquals(PointState.pointA, field.guide().getState());
        field.drive(0, 33, 66);
        assertEquals(R.drawable.btn_b, image(field, R.id.pointAB));
        field.click(R.id.pointAB);
        assertEquals(R.drawable.btn_a_b, image(field, R.id.pointAB));
        assertEquals(PointState.pointB, field.guide().getState());
        assertEquals(66, Field.north(field.markers().items.get(1).getPoint()), 0.5);

        // the base line and one parallel on each side, 5 m apart, far beyond A and B
        assertEquals("[-5.0, 0.0, 5.0]", field.linesAt(30).toString());
        assertEquals("[-5.0, 0.0, 5.0]", field.linesAt(-1500).toString());
        assertEquals("[-5.0, 0.0, 5.0]", field.linesAt(1500).toString());

        // on the way back south 1.2 m west of the second line on the right, that line is followed:
        // more parallels appear, it turns red and carries the current line's marker
        field.turn(66, 0, 8.8);
        field.drive(8.8, 66, 30);
        assertEquals("[-5.0, 0.0, 5.0, 10.0, 15.0]", field.linesAt(30).toString());
        assertEquals(2, field.guide().currentIndex);
        assertEquals(field.map.getResources().getColor(R.color.line_red), ((org.oscim.layers.vector.geometries.LineDrawable) field.guide().routeMap.get(2).getOverlayLayer()).style.strokeColor);
        assertEquals(10, Field.east(field.guide().currentMarker.getPoint()), 0.05);
        assertEquals(5, Field.east(field.guide().previousMarker.getPoint()), 0.05);
        assertEquals(15, Field.east(field.guide().nextMarker.getPoint()), 0.05);
        assertEquals(1.2, field.guide().offset, 0.02);
        assertEquals(180, Math.abs(field.guide().headingDifference), 0.5);
        // the lightbar's return-to-track button puts the position onto that line; finishing the
        // job below takes it back to the fix
        field.click(R.id.rtt_icon);
        assertEquals(10, Field.east(AgroApplication.getInstance().getVehicleTracker().getPosition().toPoint()), 0.05);

        // the guide is saved with the job: finishing and reopening the job brings the lines back
        field.settle();
        long job = AgroApplication.getInstance().getStorageManager().getCurrentTrackId();
        field.click(R.id.startStopButton);
        field.confirm(R.id.positive);
        field.settle();
        AgroApplication.getInstance().getVehicleTracker().updatePosition();
        assertEquals(8.8, Field.east(AgroApplication.getInstance().getVehicleTracker().getPosition().toPoint()), 0.05);
        field.click(R.id.startStopButton);
        field.answer(new Intent().putExtra("extra.open_job", job));
        field.settle();
        assertEquals(PointState.pointB, field.guide().getState());
        assertEquals(R.drawable.btn_a_b, image(field, R.id.pointAB));
        assertEquals("[-5.0, 0.0, 5.0]", field.linesAt(30).toString());

        // cancelling asks first; "yes" removes the points and the lines
        field.click(R.id.pointABCancel);
        field.confirm(R.id.positive);
        assertEquals(PointState.noPoints, field.guide().getState());
        assertEquals(R.drawable.btn_a, image(field, R.id.pointAB));
        assertEquals(0, image(field, R.id.pointABCancel));
        assertTrue(field.lines().isEmpty());
        assertTrue(field.markers().items.isEmpty());
    }

    @Test
    public void curveGuideIsRecordedFromTheDrivenPathAndOffset() throws Exception {
        Field field = new Field(NavigationManagerType.curved_a_b);
        field.drive(0, 0, 6);
        field.click(R.id.pointAB);
        // a quarter circle of 50 m radius turning right, around (north 6, east 50)
        for (double a = 3.5; a <= 90; a += 3.5) {
            field.at(6 + 50 * Math.sin(Math.toRadians(a)), 50 - 50 * Math.cos(Math.toRadians(a)), a);
        }
        field.click(R.id.pointAB);
        assertEquals(PointState.pointB, field.guide().getState());
        assertEquals(3, field.lines().size());
        // away from the joints with the straight extensions, each line keeps its distance to the
        // centre: 5 m less on the right, 5 m more on the left
        GeoPoint centre = Field.point(6, 50);
        double radius = 0;
        for (int i : new int[] {0, 1, -1}) {
            int onCurve = 0;
            for (Object p : field.guide().routeMap.get(i).getPoints()) {
                double north = Field.north((GeoPoint) p) - 6, east = Field.east((GeoPoint) p);
                if (north > 10 && east < 30) {
                    if (i == 0 && radius == 0) {
                        radius = centre.sphericalDistance((GeoPoint) p);
                    }
                    assertEquals(radius - 5 * i, centre.sphericalDistance((GeoPoint) p), 0.05);
                    onCurve++;
                }
            }
            assertTrue(onCurve > 10);
        }
        // the recorded positions lie where the app extrapolates them, a little outside the fixes
        assertEquals(50, radius, 0.3);
    }
}
