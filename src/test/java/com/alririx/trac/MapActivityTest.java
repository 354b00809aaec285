/*
 * Robolectric tests of the map screen. Before each test the rover signs in, and open() loads
 * settings, builds and sets up MapActivity and lets time pass. Tests then drive the screen by
 * clicking views, pressing keys, committing preferences the activity reacts to and choosing a demo
 * location source. They check the map's layers, camera, marker, shown drawables and started
 * intents. The camera animation and the location and storage threads run on real time, so run()
 * and await() alternate idling the paused main looper with sleeping the test thread. The
 * controller and activity fields are replaced after each recreate, so later helpers read the new
 * instance.
 */
package com.alririx.trac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.trac.landuse.LanduseTileSourceFactory;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.location.SatelliteInfo;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.settings.LocationSource;
import com.alririx.trac.settings.MapType;
import com.alririx.trac.settings.MeasurementUnits;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.settings.SettingsActivity;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tech.sigro.navigator.R;

/** The map screen (issue 10), opened behind the licence as SplashActivity.openMap does. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * JUnit applies this rule around every test, including the signIn step.
     */
    @Rule public ApiServerRule server = new ApiServerRule();

    /**
     * Both fields are set by open() and are null before it; map(), click() and the other instance
     * helpers read activity, so they need open() first.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity activity;

    /**
     * Fails the test unless ensureAuthenticated's callback runs within 20 seconds.
     */
    @Before
    public void signIn() throws Exception {
        // A licensed rover is signed in; the settings upload waits for its token.
        CountDownLatch signedIn = new CountDownLatch(1);
        LicenseManager.getInstance().ensureAuthenticated(null, signedIn::countDown);
        assertTrue(signedIn.await(20, TimeUnit.SECONDS));
    }

    private void open() {
        // Settings are fetched before setup() drives the activity through create, start and
        // resume.
        AgroApplication.getInstance().getPreferences().fetchSettings();
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        activity = controller.get();
        // Gives the camera and background threads 1.5 s to settle before any test asserts.
        run(1500);
    }

    /**
     * NATIVE graphics draws real pixels, which saveScreen needs; the qualifiers give an 800 by 480
     * dp landscape screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h480dp-land")
    public void mapLayersOverTheChosenBaseMapAndTheSavedPosition() throws Exception {
        open();
        List<String> layers = layerNames();
        // Twelve layers; baseMap() relies on the tile layer sitting at index 1.
        assertEquals(List.of("MapEventLayer", "OsmTileLayer", "FeatureLayer", "VectorLayer", "VectorLayer", "VectorLayer", "VectorLayer", "VectorLayer", "ItemizedLayer", "TrackLayer", "SkyLayer", "ScaleBarLayer"), layers);
        assertTrue(baseMap().tileSource instanceof LanduseTileSourceFactory);

        Settings.getPreferences().edit().putInt("Map.Type", MapType.roadMap.getValue()).commit();
        // The road map adds two layers to the twelve. No looper time passes after commit, so the
        // activity reacts to the preference during commit itself.
        assertEquals(14, map().layers().size());
        assertEquals(Settings.getTilesUrl(), ((org.oscim.tiling.source.oscimap4.OSciMap4TileSource) baseMap().tileSource).url);
        Settings.getPreferences().edit().putInt("Map.Type", MapType.noMap.getValue()).commit();
        // With no map the layer list is again the initial twelve, in the same order.
        assertEquals(layers, layerNames());

        // Written for inspection only; nothing asserts on the image.
        saveScreen(new File("target/map.png"));

        // free map, moved by the user; pause saves it and resume brings it back
        activity.cursorDirection.performClick();
        run(1000);
        // The position set here must survive the pause; the one set while paused must be replaced
        // on resume.
        map().setMapPosition(new org.oscim.core.MapPosition(48.0, 11.0, 4096.0));
        controller.pause();
        map().setMapPosition(new org.oscim.core.MapPosition(10.0, 10.0, 8.0));
        controller.resume();
        assertEquals(48.0, map().getMapPosition().getLatitude(), 1e-9);
        assertEquals(11.0, map().getMapPosition().getLongitude(), 1e-9);
        assertEquals(4096.0, map().getMapPosition().getScale(), 1e-6);
    }

    @Test
    public void zoomTiltAndFollowButtons() {
        open();
        // following at start: 3D, zoomed in, the map moves only with the vehicle
        org.oscim.core.MapPosition start = map().getMapPosition();
        // Following starts at scale 1 << 20, that is 1048576, tilted 70 degrees.
        assertEquals(1 << 20, start.getScale(), 1e-6);
        assertEquals(70f, start.getTilt(), 0.01f);
        assertShows(activity.switch2d3dButton, R.drawable.btn_2d);
        assertShows(activity.cursorDirection, R.drawable.btn_pos_direction);
        // Gestures can neither pan nor rotate the map while it follows the vehicle.
        assertFalse(map().getEventLayer().move || map().getEventLayer().rotate);

        // the zoom animates on the real clock and stops at its last frame before the end, so it
        // lands a frame's step short of the target
        click(R.id.zoomIn);
        double zoomedIn = map().getMapPosition().getScale();
        // The ratio may lie between 1.9 and 2.1 because the animation stops short.
        assertEquals(2.0, zoomedIn / start.getScale(), 0.1);
        click(R.id.zoomOut);
        // Zooming out halves the scale, within 0.45 to 0.55 of the zoomed-in value.
        assertEquals(0.5, map().getMapPosition().getScale() / zoomedIn, 0.05);

        click(R.id.switch2d3d);
        assertEquals(0f, map().getMapPosition().getTilt(), 0.01f);
        assertShows(activity.switch2d3dButton, R.drawable.btn_3d);

        // Free mode turns gestures on and keeps the 2D tilt chosen before.
        click(R.id.cursorDirection);
        assertShows(activity.cursorDirection, R.drawable.btn_pos_north);
        assertTrue(map().getEventLayer().move && map().getEventLayer().rotate);
        assertEquals(0f, map().getMapPosition().getTilt(), 0.01f);

        // Returning to following resets tilt to 70 and scale to 1 << 20, whatever zoom and tilt
        // came before.
        click(R.id.cursorDirection);
        assertShows(activity.cursorDirection, R.drawable.btn_pos_direction);
        assertShows(activity.switch2d3dButton, R.drawable.btn_2d);
        assertEquals(70f, map().getMapPosition().getTilt(), 0.01f);
        assertEquals(1 << 20, map().getMapPosition().getScale(), 1e-6);
        assertFalse(map().getEventLayer().move || map().getEventLayer().rotate);
    }

    @Test
    public void theVehicleOnTheMapFromTheDemoSource() throws Exception {
        open();
        chooseDemoTrack("glonash_5m");
        LocationManager source = AgroApplication.getInstance().getLocationService();
        // Waits until the tracker has a position, then lets one more second pass so the camera
        // catches up.
        await(() -> activity.vehicleTracker.getPosition() != null);
        run(1000);

        // an RTK fix heading 20 degrees; the camera follows the vehicle, turned to its heading
        GeoPosition vehicle = activity.vehicleTracker.getPosition();
        LocationFix fix = source.getLastFix();
        assertEquals(fix.getLatitude(), vehicle.latitude, 1e-4);
        assertEquals(fix.getLongitude(), vehicle.longitude, 1e-4);
        assertEquals(20f, vehicle.heading, 0.5f);
        org.oscim.core.MapPosition camera = map().getMapPosition();
        assertEquals(vehicle.latitude, camera.getLatitude(), 1e-3);
        assertEquals(vehicle.longitude, camera.getLongitude(), 1e-3);
        // Bearing is the negative heading: a heading of 20 gives a bearing of -20.
        assertEquals(-vehicle.heading, camera.getBearing(), 0.01f);
        assertShows(activity.gpsInformer, R.drawable.gps_rtk_fix);

        // a frame of the vehicle layer's renderer puts the arrow marker there, turned to the heading
        org.oscim.renderer.BucketRenderer renderer = (org.oscim.renderer.BucketRenderer) field(activity.mapView.getVehicleLayer(), org.oscim.layers.Layer.class, "mRenderer");
        org.oscim.renderer.GLViewport frame = new org.oscim.renderer.GLViewport();
        frame.setMapPosition(camera);
        // A viewport built from the current camera feeds one update, which fills the renderer's
        // buckets.
        renderer.update(frame);
        org.oscim.renderer.bucket.RenderBuckets buckets = renderer.buckets;
        // The second bucket in the chain is the symbol bucket; its first item is the vehicle
        // marker.
        org.oscim.renderer.bucket.SymbolItem marker = ((org.oscim.renderer.bucket.SymbolBucket) buckets.get().next).items.get(0);
        assertEquals(vehicle.heading, marker.rotation);
        // Marker coordinates are pixels from the camera centre: (mercator x minus camera.x) times
        // scale times Tile.SIZE, and the same for y. A vehicle under the camera gives 0,0, within
        // one pixel.
        double scale = camera.getScale() * org.oscim.core.Tile.SIZE;
        assertEquals((org.oscim.core.MercatorProjection.longitudeToX(vehicle.longitude) - camera.x) * scale, marker.x, 1);
        assertEquals((org.oscim.core.MercatorProjection.latitudeToY(vehicle.latitude) - camera.y) * scale, marker.y, 1);
        Bitmap arrow = BitmapFactory.decodeResource(activity.getResources(), R.drawable.position_cursor_arrow);
        // sameAs compares pixels, so the marker must use the arrow drawable.
        assertTrue(arrow.sameAs(((org.oscim.android.canvas.AndroidBitmap) marker.bitmap).bitmap));
    }

    @Test
    public void sensorPanelSatelliteInfoAndGpsStatus() throws Exception {
        open();
        View handle = activity.findViewById(R.id.sensors_panel_handle);
        // A positive width shows the panel has been laid out.
        int width = activity.sensorPanel.getWidth();
        assertTrue(width > 0);
        handle.performClick();
        // The slide runs on the looper clock, so idling alone completes it.
        idle(500);
        // Hidden means moved left by its full width, with the spacer gone.
        assertEquals(-width, activity.sensorPanel.getTranslationX(), 0.5f);
        assertEquals(View.GONE, activity.sensorPanelSpace.getVisibility());
        assertShows((ImageView) handle, R.drawable.ic_arrow_right);
        handle.performClick();
        idle(500);
        assertEquals(0, activity.sensorPanel.getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, activity.sensorPanelSpace.getVisibility());
        assertShows((ImageView) handle, R.drawable.ic_arrow_left);

        // a DGPS track with HDOP 0.9 from 8 GPS and 6 GLONASS satellites
        chooseDemoTrack("straight_4m");
        LocationManager source = AgroApplication.getInstance().getLocationService();
        // Waits for the track's first fix, identified by its 0.9 accuracy.
        await(() -> source.getLastFix() != null && source.getLastFix().getAccuracy() == 0.9f);
        assertShows(activity.gpsInformer, R.drawable.gps_3);
        click(R.id.switchNavigation);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("satellite_info"));
        // The total of 14 is the 8 GPS plus 6 GLONASS satellites.
        assertEquals(List.of("0.9", "8", "6", "14"), List.of(text(R.id.satelliteInfo_hdop),
                text(R.id.satelliteInfo_gpsNum), text(R.id.satelliteInfo_glonassNum), text(R.id.satelliteInfo_satelliteNum)));
        click(R.id.switchNavigation);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("satellite_info"));

        // a track that cannot be loaded leaves the source not connected
        chooseDemoTrack("no_such_track");
        // A track that fails to load leaves no last fix.
        await(() -> source.getLastFix() == null);
        assertShows(activity.gpsInformer, R.drawable.gps_na);
    }

    @Test
    public void nightModeAndUnitsFollowTheSettings() throws Exception {
        open();
        // The scale bar is the last layer. It is hidden under metric and shown under imperial
        // units.
        org.oscim.android.ScaleBarLayer scaleBar = (org.oscim.android.ScaleBarLayer) map().layers().get(map().layers().size() - 1);
        assertFalse(scaleBar.visible);
        Settings.getPreferences().edit().putInt("MeasurementSystemType", MeasurementUnits.IMPERIAL.getValue()).commit();
        assertTrue(scaleBar.visible);
        Settings.getPreferences().edit().putInt("MeasurementSystemType", MeasurementUnits.METRIC.getValue()).commit();
        assertFalse(scaleBar.visible);

        // The theme is read by reflection from the Map class's private field.
        assertEquals(org.oscim.theme.VtmThemes.DEFAULT, field(map(), org.oscim.map.Map.class, "theme"));
        Settings.getPreferences().edit().putBoolean("Map.NightMode", true).commit();
        assertEquals(org.oscim.theme.VtmThemes.DEFAULT_INVERTED, field(map(), org.oscim.map.Map.class, "theme"));
        // The tool menu background follows night mode through its resource id.
        assertEquals(R.drawable.bottom_night, shadowOf(activity.horizontalToolMenu.getBackground()).getCreatedFromResId());
        Settings.getPreferences().edit().putBoolean("Map.NightMode", false).commit();
        assertEquals(org.oscim.theme.VtmThemes.DEFAULT, field(map(), org.oscim.map.Map.class, "theme"));
        assertEquals(R.drawable.bottom, shadowOf(activity.horizontalToolMenu.getBackground()).getCreatedFromResId());
    }

    @Test
    public void gpsIconAndSatelliteCountsFollowTheirRules() {
        open();
        // The listener is fed directly instead of from a location source, and it still sets the
        // activity's icon.
        GpsStatusListener icon = new GpsStatusListener(activity);
        // Pairs by index: 1.19 shows three bars, 1.5 two, 4.9 one and 5.0 searching.
        float[] accuracies = {1.19f, 1.5f, 4.9f, 5f};
        int[] icons = {R.drawable.gps_3, R.drawable.gps_2, R.drawable.gps_1, R.drawable.gps_searching};
        for (int i = 0; i < icons.length; i++) {
            icon.onLocation(new LocationFix(55.7, 37.5, null, null, null, 0, accuracies[i], GpsFixQuality.NORMAL));
            assertShows(activity.gpsInformer, icons[i]);
        }
        // RTK quality wins over accuracy: even 9 shows the RTK icon.
        icon.onLocation(new LocationFix(55.7, 37.5, null, null, null, 0, 9f, GpsFixQuality.RTK));
        assertShows(activity.gpsInformer, R.drawable.gps_rtk_fix);
        icon.onStatus(SourceStatus.NO_DATA, null);
        assertShows(activity.gpsInformer, R.drawable.gps_no_data);
        // AVAILABLE alone does not clear the no-data icon; only a later fix changes it.
        icon.onStatus(SourceStatus.AVAILABLE, null);
        assertShows(activity.gpsInformer, R.drawable.gps_no_data);

        // PRNs 1-32 are GPS, 65-87 GLONASS, every one counts in the total; a missing DOP is a dash
        click(R.id.switchNavigation);
        SatelliteInfoFragment panel = (SatelliteInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("satellite_info");
        // Of the seven PRNs, 1 and 32 are GPS and 65 and 87 are GLONASS, while 33, 64 and 88 fall
        // in neither range yet still make the total of 7. The null first argument is shown as the
        // dash.
        panel.updateSatelliteCounts(new SatelliteInfo(null, 1.5, List.of("1", "32", "33", "64", "65", "87", "88")));
        assertEquals(List.of("\u2014", "1.5", "2", "2", "7"), List.of(text(R.id.satelliteInfo_hdop), text(R.id.satelliteInfo_pdop),
                text(R.id.satelliteInfo_gpsNum), text(R.id.satelliteInfo_glonassNum), text(R.id.satelliteInfo_satelliteNum)));
    }

    @Test
    public void menuOpensSettingsAndMediaKeyTogglesTrackingDuringAJob() {
        open();
        // Without a started job the media key leaves tracking off.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.vehicleTracker.isTracking());

        click(R.id.menu);
        // getNextStartedActivity consumes the intent, so the next call sees only later starts.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The default of true means a false result proves the extra was set to false.
        assertFalse(settings.getBooleanExtra(SettingsActivity.jobStartedKey, true));
        ArrayList<String> names = settings.getStringArrayListExtra(SettingsActivity.sensorSystemNamesKey);
        ArrayList<Integer> ids = settings.getIntegerArrayListExtra(SettingsActivity.sensorNameIdsKey);
        // the sensors in the panel's order, each with its title
        assertEquals(Settings.getSensorsOrder(), names);
        assertEquals(names.size(), ids.size());
        // Titles are compared in upper case, so the row's text style does not matter.
        TextView first = activity.findViewById(R.id.sensors_list).findViewById(R.id.sensor_name);
        assertEquals(activity.getString(ids.get(0)).toUpperCase(), first.getText().toString().toUpperCase());

        startJob();
        click(R.id.menu);
        // The default of false means only a set extra passes.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra(SettingsActivity.jobStartedKey, false));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(activity.vehicleTracker.isTracking());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.vehicleTracker.isTracking());
    }

    @Test
    public void stateKeptAcrossARestart() {
        open();
        click(R.id.cursorDirection);
        click(R.id.switch2d3d);
        click(R.id.switchNavigation);
        // recreate builds a new instance, so activity must be reread from the controller.
        controller.recreate();
        activity = controller.get();
        run(1000);
        assertEquals(0f, map().getMapPosition().getTilt(), 0.01f);
        assertShows(activity.switch2d3dButton, R.drawable.btn_3d);
        assertShows(activity.cursorDirection, R.drawable.btn_pos_north);
        // the open satellite info stays open, and its button closes it
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("satellite_info"));
        click(R.id.switchNavigation);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("satellite_info"));

        // a started job is reopened by its id
        startJob();
        // getCurrentTrackId is compared with null in startJob, so it is boxed; the cast unboxes it
        // for the comparison.
        long job = AgroApplication.getInstance().getStorageManager().getCurrentTrackId();
        controller.recreate();
        activity = controller.get();
        // Waits until the new instance has reopened the job.
        await(() -> activity.jobStarted);
        assertEquals(job, (long) AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        assertEquals(View.VISIBLE, activity.stopText.getVisibility());
    }

    // helpers

    /** Starts a job the way StartJobActivity answers the start button. */
    private void startJob() {
        // The start button asks for a result. The result is delivered while the activity is paused
        // and then it resumes, as on a device, where onActivityResult comes before onResume.
        click(R.id.startStopButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("extra.start_new_job", true).putExtra("field_uuid", "field-1"));
        controller.resume();
        // The job counts as started once storage has a current track id.
        await(() -> AgroApplication.getInstance().getStorageManager().getCurrentTrackId() != null);
        assertTrue(activity.jobStarted);
    }

    private void chooseDemoTrack(String name) {
        // One commit writes both the track name and the switch to the demo source.
        Settings.getPreferences().edit().putString("Location.Demo.TrackName", name)
                .putInt("Location.Source", LocationSource.demo.getValue()).commit();
    }

    private org.oscim.map.Map map() {
        return activity.mapView.map();
    }

    private org.oscim.layers.tile.vector.VectorTileLayer baseMap() {
        // The cast fails if index 1 holds anything but a vector tile layer.
        return (org.oscim.layers.tile.vector.VectorTileLayer) map().layers().get(1);
    }

    private List<String> layerNames() {
        // Simple class names with duplicates kept, so the five VectorLayer entries all count.
        List<String> names = new ArrayList<>();
        for (Object layer : map().layers()) {
            names.add(layer.getClass().getSimpleName());
        }
        return names;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // One real second after the click lets animations and the background threads act on it.
        run(1000);
    }

    private void press(int key) {
        // A full press is a down and an up event; 100 ms of looper time lets the handler's work
        // run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle(100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Entry names are compared instead of ids so a failure names both drawables; the shadow
     * reports the resource the drawable was created from.
     */
    private static void assertShows(ImageView view, int drawable) {
        assertEquals(view.getResources().getResourceEntryName(drawable),
                view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId()));
    }

    /**
     * Advances only the paused main looper's clock; no real time passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets ms pass on the main looper's clock and on the real one, on which the camera animates and
     * the background threads (GNSS reader, storage) run.
     */
    private static void run(long ms) {
        // Works in 10 ms slices: each idles the looper 10 ms, then sleeps 10 ms of real time. The
        // looper clock can fall behind when slices run long.
        long end = System.nanoTime() + ms * 1000000;
        while (System.nanoTime() < end) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    private static void await(BooleanSupplier done) {
        // At most 600 checks with run(50) between them, about 30 real seconds, before failing with
        // "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            run(50);
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // The field is looked up on the given type, since a private superclass field cannot be
        // found from the owner's own class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private void saveScreen(File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if needed; the result of mkdirs is ignored.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
