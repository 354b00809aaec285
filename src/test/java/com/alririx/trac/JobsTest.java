/*
 * Drives job recording through the UI under Robolectric. openStart, wizard and backToMap move
 * between the map, the start screen and the wizard by handing intents and results across by hand.
 * drive pushes fixes through the reflected SourceCallback, while sensor, number and texts read
 * what the screens show, and query and blob read the track database directly. settle drains the
 * background handler and then the main looper, round after round, because saving and loading jobs
 * pass work between them. openMap writes the test's preferences only after the settings fetched at
 * sign-in have arrived, so they are not overwritten.
 */
package com.alririx.trac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alririx.guide.Point2;
import com.alririx.telemetry.FieldInfo;
import com.alririx.telemetry.FieldRecordInfo;
import com.alririx.telemetry.Struct;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.jobs.JobWizardActivity;
import com.alririx.trac.jobs.StartJobActivity;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;
import com.alririx.trac.navigation.ABNavigationManager;
import com.alririx.trac.navigation.PointState;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.TrackDatabaseHelper;
import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.UiUtils;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.core.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tech.sigro.navigator.R;

/**
 * Jobs on fields from the map's start/stop button, behind a sign-in at the API server stand-in.
 * The location source is the phone's own GPS without its permission, so it gives no fixes: the
 * tests feed fixes as a source does, through the location service's SourceCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Rule public ApiServerRule server = new ApiServerRule();

    /**
     * Every drive and every field built by field() is placed relative to this point.
     */
    public static final GeoPoint START = new GeoPoint(55.70, 37.53);
    /**
     * Replaced by tests that rebuild the map, so helpers always act on the newest one.
     */
    public ActivityController<MapActivity> map;
    /**
     * Built in openMap; the fixes and statuses given to it reach the location service.
     */
    public LocationListener source;

    @Before
    public void openMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ANDROID_ID, adapter address and phone-state permission are all in place before the
        // sign-in below.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:11:22:33:44:55");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CountDownLatch signedIn = new CountDownLatch(1);
        // ensureAuthenticated is called with null as its first argument and counts the latch down
        // once signed in. The test fails if that takes more than 20 s.
        LicenseManager.getInstance().ensureAuthenticated(null, signedIn::countDown);
        assertTrue(signedIn.await(20, TimeUnit.SECONDS));
        AgroApplication.getInstance().getPreferences().fetchSettings();
        // the settings kept at the server are applied when they come, so ours are written after
        okhttp3.Dispatcher http = com.alririx.trac.util.HttpClientHolder.getClient().dispatcher();
        // Polls up to 200 times, 50 ms apart (10 s), until OkHttp has no running or queued calls;
        // after that it goes on regardless.
        for (int i = 0; i < 200 && http.runningCallsCount() + http.queuedCallsCount() > 0; i++) Thread.sleep(50);
        // Source 0 is the phone's GPS, which gives no fixes here, so only drive() moves the
        // vehicle.
        Settings.getPreferences().edit().putInt("Location.Source", 0).commit();
        // the path length first, so that it is one of the sensors shown
        UiUtils.saveStringList(Arrays.asList("PathTotal", "WorkArea", "WorkSphereArea", "Time", "TimeTotal"), "Sensors.Order", Settings.getPreferences());
        map = Robolectric.buildActivity(MapActivity.class).setup();
        // SourceCallback is not public, so its constructor that takes the LocationManager is
        // opened by reflection.
        Constructor<?> callback = Class.forName("com.alririx.trac.location.SourceCallback").getDeclaredConstructor(LocationManager.class);
        callback.setAccessible(true);
        source = (LocationListener) callback.newInstance(AgroApplication.getInstance().getLocationService());
    }

    /** Runs what is queued on the background handler and then on the main looper, a few rounds. */
    public static void settle() throws Exception {
        // Three rounds, because work run on one side may post more to the other. Each round waits
        // up to 10 s for a marker posted to the background handler, which runs after whatever was
        // queued before it, then gives the main looper 200 ms.
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AgroApplication.getInstance().getBackgroundHandler().post(latch::countDown);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Fixes `speed` m apart (a second at `speed` m/s) from `from` along `bearing`; returns the last. */
    public GeoPoint drive(GeoPoint from, float bearing, float speed, int fixes) {
        // The source reports AVAILABLE before any fix of this drive.
        source.onStatus(SourceStatus.AVAILABLE, new StatusMessage(""));
        GeoPoint at = from;
        for (int i = 0; i < fixes; i++) {
            // Each fix is offset from `from`, not from the one before: fix i lies speed*i m away.
            // Five fixes at 2 m/s end 8 m out, and that last point is returned.
            at = GeoMath.offsetPoint(from, bearing, speed * i);
            // Each fix carries its own bearing and speed, a height of 150 and RTK quality. Its
            // time is the wall clock, while the looper is moved 40 ms after it.
            source.onLocation(new LocationFix(at.getLatitude(), at.getLongitude(), 150.0, bearing, speed, System.currentTimeMillis(), 0.5f, GpsFixQuality.RTK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        return at;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapRow(RecyclerView list, int position) {
        // The list is measured and laid out at 480x800 so its rows exist and have positions. The
        // tap is a down and an up 50 ms apart at the row's centre.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String texts(View view) {
        // Null or hidden views give "". A visible TextView with text adds it plus "|", then the
        // children follow depth-first, so a dialog reads e.g. "Finish the job?|Back|Save|".
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += texts(((ViewGroup) view).getChildAt(i));
        return text;
    }

    /** The value (and unit) the sensor panel shows under the title, e.g. "106 m" for "PATH". */
    public String sensor(String title) {
        ViewGroup panel = map.get().findViewById(R.id.sensors_list);
        // Finds the row whose sensor_name equals the title, drops the title and the last "|", and
        // turns the other separators into spaces: "PATH|106|m|" becomes "106 m". Gives null when
        // no row has that title.
        for (int i = 0; i < panel.getChildCount(); i++)
            if (((TextView) panel.getChildAt(i).findViewById(R.id.sensor_name)).getText().toString().equals(title))
                return texts(panel.getChildAt(i)).replaceFirst(title + "\\|", "").replaceAll("\\|$", "").replace('|', ' ');
        return null;
    }

    public double number(String title) {
        // Keeps the first word only, so "106 m" gives 106.0.
        return Double.parseDouble(sensor(title).split(" ")[0]);
    }

    public static String query(String sql, Object... args) {
        // Opens the app's database file on its own connection and closes it after each query.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TrackDatabaseHelper.getDatabaseFile(RuntimeEnvironment.getApplication()).getPath(), null, 0);
        // Every argument is bound as its string form.
        String[] strings = Arrays.stream(args).map(String::valueOf).toArray(String[]::new);
        try (Cursor c = db.rawQuery(sql, strings)) {
            // Only the first column of the first row is returned, or null when there is no row. A
            // blob comes back as an ISO-8859-1 string, which maps each byte to one char, so blob()
            // can turn it back into the same bytes.
            return c.moveToFirst() ? (c.getType(0) == Cursor.FIELD_TYPE_BLOB ? new String(c.getBlob(0), java.nio.charset.StandardCharsets.ISO_8859_1) : c.getString(0)) : null;
        } finally {
            db.close();
        }
    }

    public static byte[] blob(String sql, Object... args) {
        String data = query(sql, args);
        return data == null ? null : data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The map's start button: the screen it opens, after the map went to the background. */
    public ActivityController<StartJobActivity> openStart() throws Exception {
        click(map.get(), R.id.startStopButton);
        // peek leaves the map's request in the queue, where backToMap takes it for receiveResult.
        // The start screen is built from that intent after the map is paused and stopped, as when
        // it goes behind another screen.
        Intent intent = shadowOf(map.get()).peekNextStartedActivityForResult().intent;
        map.pause().stop();
        ActivityController<StartJobActivity> start = Robolectric.buildActivity(StartJobActivity.class, intent).setup();
        settle();
        return start;
    }

    /** Hands the result of the start screen back to the map, which comes to the front again. */
    public void backToMap(ActivityController<StartJobActivity> start) throws Exception {
        // Takes the start request the map made and answers it with the start screen's own result
        // code and intent.
        shadowOf(map.get()).receiveResult(shadowOf(map.get()).getNextStartedActivityForResult().intent,
                shadowOf(start.get()).getResultCode(), shadowOf(start.get()).getResultIntent());
        map.restart().start().resume();
        // Runs the fragment transactions that handling the result queued, such as a dialog, before
        // the caller looks for them.
        map.get().getSupportFragmentManager().executePendingTransactions();
    }

    /** Picks the field list's row, then goes through the wizard's pages; returns the start screen. */
    public ActivityController<StartJobActivity> wizard(int fieldRow) throws Exception {
        ActivityController<StartJobActivity> start = openStart();
        // The field list's row is tapped, then Next.
        tapRow(start.get().findViewById(R.id.field_list), fieldRow);
        click(start.get(), R.id.appbar_next);
        settle();
        if (start.get().findViewById(R.id.job_list) != null) {
            click(start.get(), R.id.appbar_next); // the field has jobs: "New job"
        }
        // The start screen has started the wizard for a result. Four Next clicks take its pages
        // with their defaults and must finish it.
        Intent intent = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        ActivityController<JobWizardActivity> wizard = Robolectric.buildActivity(JobWizardActivity.class, intent).setup();
        for (int i = 0; i < 4; i++) {
            click(wizard.get(), R.id.appbar_next);
        }
        assertTrue(wizard.get().isFinishing());
        // The wizard's result goes back to the start screen, which must finish at once and leave a
        // result for backToMap.
        shadowOf(start.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(wizard.get()).getResultIntent());
        assertTrue(start.get().isFinishing());
        return start;
    }

    /** Opens the row's job of those without a field; returns the texts the job list showed. */
    public String openJob(int row) throws Exception {
        ActivityController<StartJobActivity> start = openStart();
        // Row 0 of the field list is the jobs without a field.
        tapRow(start.get().findViewById(R.id.field_list), 0);
        click(start.get(), R.id.appbar_next);
        settle();
        RecyclerView jobs = start.get().findViewById(R.id.job_list);
        // The list's texts are read before a row is tapped, so callers see what it showed.
        String texts = texts(jobs);
        tapRow(jobs, row);
        click(start.get(), R.id.appbar_next);
        backToMap(start);
        settle();
        return texts;
    }

    /** Starts a new job through the wizard; returns its id. */
    public long startJob(int fieldRow) throws Exception {
        backToMap(wizard(fieldRow));
        settle();
        // The current track id is the id of the job just started.
        return AgroApplication.getInstance().getStorageManager().getCurrentTrackId();
    }

    public ConfirmationDialogFragment dialog() {
        ConfirmationDialogFragment dialog = null;
        // The last ConfirmationDialogFragment wins, or null when there is none.
        for (Fragment f : map.get().getSupportFragmentManager().getFragments())
            if (f instanceof ConfirmationDialogFragment) dialog = (ConfirmationDialogFragment) f;
        return dialog;
    }

    /** How many progress dialogs with this message were shown; none of them is still showing. */
    public int shown(int message) {
        int count = 0;
        // ShadowDialog keeps every dialog shown so far. Those with a matching message are counted,
        // and each must already be dismissed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.message);
            if (text != null && text.getText().toString().equals(map.get().getString(message))) {
                assertFalse(dialog.isShowing());
                count++;
            }
        }
        return count;
    }

    /** The stop button, then the dialog's button: positive (Save) or neutral (Remove, confirmed). */
    public void stopJob(int button) throws Exception {
        // The count before the stop must grow by exactly one: one finish progress dialog, shown
        // and then closed.
        int shown = shown(R.string.job_finish_progress);
        click(map.get(), R.id.startStopButton);
        dialog().getView().findViewById(button).performClick();
        // Remove asks once more, and the second dialog's positive button confirms it.
        if (button == R.id.neutral) {
            dialog().getView().findViewById(R.id.positive).performClick();
        }
        settle();
        assertEquals(shown + 1, shown(R.string.job_finish_progress));
    }

    public int items(Object layer) {
        // Counts the drawables of the VectorLayer held as the layer's key.
        return ((org.oscim.layers.vector.VectorLayer) ((com.alririx.trac.layer.ItemListener) layer).getKey()).drawables.size();
    }

    @Test
    public void newJobStartsThroughTheWizardAndIsRefusedWhileAnotherRuns() throws Exception {
        // Row 0 starts the job without a field.
        long id = startJob(0);

        assertEquals(View.VISIBLE, map.get().findViewById(R.id.stopText).getVisibility());
        // The flag reads back as the string "0", and the field uuid is NULL because row 0 holds
        // the jobs without a field.
        assertEquals("0", query("SELECT deleted FROM tracks WHERE id=? AND field_uuid IS NULL", id));
        Struct settings = Struct.parseFrom(blob("SELECT data FROM job_settings WHERE track_id=?", id));
        // The job keeps the settings it started with as a Struct blob. Their tool width of 15 is
        // the width behind the areas other tests expect.
        assertEquals(15f, settings.fields.get("Tractor.ToolWidth").getFloat(), 0);

        // the map opened anew while the job runs offers a start, which is refused
        map = Robolectric.buildActivity(MapActivity.class).setup();
        backToMap(wizard(0));
        assertEquals(map.get().getString(R.string.finish_job_before_start_new), ShadowToast.getTextOfLatestToast());
        assertEquals(id, (long) AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        // Still one row in tracks: the refused start created none.
        assertEquals("1", query("SELECT COUNT(*) FROM tracks"));
    }

    @Test
    public void runningJobRecordsTheTrackAndPausesWithTheVehicleButton() throws Exception {
        startJob(0);
        // Five fixes before the tool is switched on give the track layer one drawable and the work
        // area none.
        GeoPoint at = drive(START, 0f, 2f, 5);
        assertEquals(0, items(map.get().mapView.getWorkAreaLayer()));
        assertEquals(1, items(map.get().mapView.getTrackLayer()));

        click(map.get(), R.id.tool_toggle_button);
        assertTrue(map.get().vehicleTracker.isTracking());
        // 51 more fixes, the last one 100 m beyond at, are worked at 15 m width with tracking on.
        at = drive(at, 0f, 2f, 51);
        assertEquals(1, items(map.get().mapView.getWorkAreaLayer()));
        assertEquals(106, number("PATH"), 3);
        double area = number("AREA"), total = number("TOTAL AREA");
        assertEquals(0.15, area, 0.01); // 15 m wide over 100 m

        click(map.get(), R.id.tool_toggle_button);
        assertFalse(map.get().vehicleTracker.isTracking());
        // With the tool off, ten more fixes lengthen the path by about 20 m (126 against 106)
        // while both areas have to stay put.
        drive(at, 0f, 2f, 10);
        assertEquals(126, number("PATH"), 3);
        assertEquals(area, number("AREA"), 0.015); // 20 m more would give 0.03 ha
        assertEquals(total, number("TOTAL AREA"), 0.015);
    }

    @Test
    public void demoSourceChosenInTheSettingsDrivesTheRecording() throws Exception {
        // Source 1 with the straight_4m demo track moves the vehicle without drive().
        Settings.getPreferences().edit().putInt("Location.Source", 1).putString("Location.Demo.TrackName", "straight_4m").commit();
        long id = startJob(0);
        click(map.get(), R.id.tool_toggle_button);
        // Up to 400 rounds of 100 ms looper time and 10 ms real sleep, ending as soon as the path
        // reaches 20.
        for (int i = 0; i < 400 && number("PATH") < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(sensor("PATH"), number("PATH") >= 20);
        assertTrue(number("AREA") > 0 && items(map.get().mapView.getWorkAreaLayer()) > 0);
        stopJob(R.id.positive);
        // The saved row must carry a positive area.
        assertTrue(Double.parseDouble(query("SELECT area FROM tracks WHERE id=?", id)) > 0);
    }

    @Test
    public void stopAsksThenSaveKeepsTheTrackAndRemoveDiscardsIt() throws Exception {
        long first = startJob(0);
        click(map.get(), R.id.tool_toggle_button);
        drive(START, 0f, 2f, 20);

        click(map.get(), R.id.startStopButton);
        assertEquals("Finish the job?|Back|Remove|Save|", texts(dialog().getView()));
        // Negative is Back, which closes the dialog and leaves the job running.
        dialog().getView().findViewById(R.id.negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.get().jobStarted);

        stopJob(R.id.positive);
        // Once the job is saved, the button shows its start text again and both map layers are
        // empty.
        assertEquals(View.VISIBLE, map.get().findViewById(R.id.startText).getVisibility());
        assertEquals(0, items(map.get().mapView.getWorkAreaLayer()) + items(map.get().mapView.getTrackLayer()));
        assertNull(AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        // The saved row is not deleted, and its end is later than its timestamp.
        assertEquals("0", query("SELECT deleted FROM tracks WHERE id=? AND end > timestamp", first));
        // The worked area is saved as a path of type work_area.
        assertNotNull(query("SELECT data FROM paths WHERE track_id=? AND type='work_area'", first));

        long second = startJob(0);
        click(map.get(), R.id.startStopButton);
        dialog().getView().findViewById(R.id.neutral).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove this job? Its track will be lost.|Back|Remove|", texts(dialog().getView()));
        dialog().getView().findViewById(R.id.positive).performClick();
        settle();
        // Two finish progress dialogs in all: one for the saved job and one for the removed one.
        assertEquals(2, shown(R.string.job_finish_progress));
        assertNull(dialog());
        // Removal only sets deleted to 1, so the row stays, and one job is left undeleted.
        assertEquals("1", query("SELECT deleted FROM tracks WHERE id=?", second));
        assertEquals("1", query("SELECT COUNT(*) FROM tracks WHERE deleted=0"));
    }

    @Test
    public void earlierJobOpensWithItsTrackSettingsGuideAndTotals() throws Exception {
        long id = startJob(0);
        click(map.get(), R.id.tool_toggle_button);
        GeoPoint at = drive(START, 0f, 2f, 10);
        // pointAB is pressed after 10 fixes and again after 40 more, giving the guide its two
        // points.
        click(map.get(), R.id.pointAB);
        at = drive(at, 0f, 2f, 40);
        click(map.get(), R.id.pointAB);
        double path = number("PATH");
        stopJob(R.id.positive);
        // The tool width is changed after the stop; opening the job must bring back its 15.
        Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", 6f).commit();

        // The job list's text begins with the job's id and "|"; with a one-digit id, the first two
        // chars are, e.g., "1|".
        assertEquals(id + "|", openJob(0).substring(0, 2));

        // Opening the job showed its loading dialog once.
        assertEquals(1, shown(R.string.job_loading));
        assertEquals(id, (long) AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        assertEquals(15f, Settings.getToolWidth(), 0);
        assertEquals(path, number("PATH"), 3); // the stop adds the last stretch it extrapolates
        assertTrue(items(map.get().mapView.getWorkAreaRarelyUpdateLayer()) + items(map.get().mapView.getWorkAreaLayer()) > 0);
        // The guide comes back with both points set.
        assertEquals(PointState.pointB, ((ABNavigationManager) AgroApplication.getInstance().getJobController()).getState());
        click(map.get(), R.id.startStopButton);
        assertEquals("Finish the job?|Back|Save|", texts(dialog().getView())); // an opened job is not removed
        dialog().getView().findViewById(R.id.negative).performClick();

        // the job goes on from where it was
        drive(GeoMath.offsetPoint(at, 0, 10), 0f, 2f, 10);
        assertEquals(path + 20, number("PATH"), 10);
    }

    @Test
    public void selectedJobsAreRemovedFromTheFieldsListAfterConfirmation() throws Exception {
        long first = startJob(0);
        stopJob(R.id.positive);
        long second = startJob(0);
        stopJob(R.id.positive);
        ActivityController<StartJobActivity> start = openStart();
        tapRow(start.get().findViewById(R.id.field_list), 0);
        click(start.get(), R.id.appbar_next);
        settle();
        RecyclerView jobs = start.get().findViewById(R.id.job_list);
        assertEquals(2, jobs.getAdapter().getItemCount());

        // The first remove click starts selecting, the tap selects row 0 and the second click asks
        // for confirmation.
        click(start.get(), R.id.remove);
        tapRow(jobs, 0); // the newest first
        click(start.get(), R.id.remove);
        assertEquals(2, jobs.getAdapter().getItemCount()); // nothing removed before the confirmation
        // The confirmation is the last fragment the start screen holds.
        Fragment confirm = start.get().getSupportFragmentManager().getFragments().get(start.get().getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("Remove the selected jobs?|Back|Remove|", texts(confirm.getView()));
        confirm.getView().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jobs.getAdapter().getItemCount());
        // Row 0 was the newer job, so only the second is marked deleted.
        assertEquals("1", query("SELECT deleted FROM tracks WHERE id=?", second));
        assertEquals("0", query("SELECT deleted FROM tracks WHERE id=?", first));

        click(start.get(), R.id.remove);
        tapRow(jobs, 0);
        click(start.get(), R.id.remove);
        start.get().getSupportFragmentManager().getFragments().get(start.get().getSupportFragmentManager().getFragments().size() - 1)
                .getView().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With both jobs removed, the field shows its empty text.
        assertEquals("No jobs yet|", texts(start.get().findViewById(R.id.content_wrapper)));
        assertEquals("1", query("SELECT deleted FROM tracks WHERE id=?", first));
    }

    @Test
    public void currentJobIsRestoredOnceAfterRecreateAndAfterRestart() throws Exception {
        long id = startJob(0);
        click(map.get(), R.id.tool_toggle_button);
        drive(START, 0f, 2f, 30);
        double path = number("PATH");

        // Recreating keeps the process, so the job must load once and be the current one with the
        // same path. A pause and resume must not load it again.
        map.recreate();
        settle();
        assertEquals(1, shown(R.string.job_loading));
        assertTrue(map.get().jobStarted);
        assertEquals(id, (long) AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        assertEquals(path, number("PATH"), 3);
        map.pause().resume();
        settle();
        assertEquals(1, shown(R.string.job_loading));

        // the process ends keeping the activity's saved state; the app starts afresh from it
        Bundle saved = new Bundle();
        // The saved state is captured, the activity destroyed and AgroApplication.onCreate run
        // again, which resets the in-memory job, as the null track id confirms.
        map.saveInstanceState(saved).pause().stop().destroy();
        settle();
        AgroApplication.getInstance().onCreate();
        assertNull(AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        // Built from the saved bundle, the map loads the job a second time, and a pause and resume
        // must again leave the count at 2.
        map = Robolectric.buildActivity(MapActivity.class).setup(saved);
        settle();
        assertEquals(2, shown(R.string.job_loading));
        assertEquals(id, (long) AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        assertEquals(path, number("PATH"), 3);
        map.pause().resume();
        settle();
        assertEquals(2, shown(R.string.job_loading));
    }

    @Test
    public void wizardListsFieldsByDistanceWithTheCountOfJobsWithoutAField() throws Exception {
        startJob(0);
        stopJob(R.id.positive);
        // Fields 1500 m and 200 m from START, saved far first so the list's order has to come from
        // distance.
        FieldInfo far = field("Far", 1500), near = field("Near", 200);
        AgroApplication.getInstance().getStorageManager().saveField(far);
        AgroApplication.getInstance().getStorageManager().saveField(near);
        // a field named in the settings, which has no boundary yet
        click(map.get(), R.id.menu);
        ActivityController<com.alririx.trac.settings.SettingsActivity> settings =
                Robolectric.buildActivity(com.alririx.trac.settings.SettingsActivity.class, shadowOf(map.get()).getNextStartedActivity()).setup();
        android.widget.ListView pages = settings.get().findViewById(R.id.settingsList);
        // The settings page at list position 5 is opened by index. menu_edit and then
        // menu_button_create open the input dialog for the new name.
        pages.performItemClick(pages, 5, pages.getItemIdAtPosition(5));
        shadowOf(Looper.getMainLooper()).idle();
        click(settings.get(), R.id.menu_edit);
        click(settings.get(), R.id.menu_button_create);
        com.alririx.trac.controls.InputDialogFragment input = null;
        for (Fragment f : settings.get().getSupportFragmentManager().getFragments())
            if (f instanceof com.alririx.trac.controls.InputDialogFragment) input = (com.alririx.trac.controls.InputDialogFragment) f;
        ((TextView) input.getDialog().findViewById(R.id.input)).setText("Named");
        ((android.app.AlertDialog) input.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        settings.pause().stop().destroy();
        // Three fixes give the app a position at START, from which the distances are measured.
        drive(START, 0f, 2f, 3);

        ActivityController<StartJobActivity> start = openStart();
        String rows = texts(start.get().findViewById(R.id.field_list));
        // Jobs without a field come first with their count, then fields nearest first with 200 m
        // and 1.5 km, and the field without a boundary last with no distance.
        assertTrue(rows, rows.equals("Jobs without a field|1 job|Near|200 m|Far|1.5 km|Named|"));
        start.pause().stop().destroy();
        // The start screen was closed without a result, so the map is just brought to the front
        // again.
        map.restart().start().resume();

        // Row 1 is Near, and the new job must be linked to its uuid.
        long id = startJob(1);
        assertEquals(near.uuid, query("SELECT field_uuid FROM tracks WHERE id=?", id));
    }

    @Test
    public void startScreenRecreatedKeepsOneListAndItsButtons() throws Exception {
        AgroApplication.getInstance().getStorageManager().saveField(field("Near", 200));
        drive(START, 0f, 2f, 3);
        long id = startJob(1);
        stopJob(R.id.positive);
        ActivityController<StartJobActivity> start = openStart();
        start.recreate();
        settle();
        // After a recreate the content holds one list, not the old one plus a new one.
        assertEquals(1, ((ViewGroup) start.get().findViewById(R.id.content)).getChildCount());
        tapRow(start.get().findViewById(R.id.field_list), 1);
        click(start.get(), R.id.appbar_next);
        settle();
        // recreated on the field's job list: back returns to the fields, Next opens the job
        start.recreate();
        settle();
        assertEquals("Near", ((TextView) start.get().findViewById(R.id.appbar_title)).getText().toString());
        click(start.get(), R.id.appbar_back);
        assertNull(start.get().findViewById(R.id.job_list));
        tapRow(start.get().findViewById(R.id.field_list), 1);
        click(start.get(), R.id.appbar_next);
        settle();
        start.recreate();
        settle();
        tapRow(start.get().findViewById(R.id.job_list), 0);
        click(start.get(), R.id.appbar_next);
        // Next on the job list answers with the chosen job's id in extra.open_job.
        assertEquals(id, shadowOf(start.get()).getResultIntent().getLongExtra("extra.open_job", -1));
    }

    @Test
    public void fieldWithoutBoundaryShowsNoDistanceInARecycledRow() throws Exception {
        for (int i = 1; i <= 20; i++) {
            // Twenty fields, F1 to F20, 100 m to 2000 m away.
            AgroApplication.getInstance().getStorageManager().saveField(field("F" + i, 100 * i));
        }
        FieldInfo named = field("Named", 0);
        // Named keeps no boundary, so no distance can be worked out for it.
        named.boundary = null;
        AgroApplication.getInstance().getStorageManager().saveField(named);
        drive(START, 0f, 2f, 3);
        RecyclerView list = openStart().get().findViewById(R.id.field_list);
        tapRow(list, 0);
        // Thirty scrolls of 100 px bring the end of the list into view through recycled rows.
        // Position 21 follows the first row and the 20 fields, and it must show only its name,
        // with no distance left over from an earlier row.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 100);
        }
        assertEquals("Named|", texts(list.getLayoutManager().findViewByPosition(21)));
    }

    /** A square field of 100 m sides whose nearest edge lies `distance` m east of START. */
    static FieldInfo field(String name, double distance) {
        FieldInfo field = new FieldInfo();
        field.uuid = UUID.randomUUID().toString();
        field.record = new FieldRecordInfo();
        field.record.name = name;
        field.boundary = new Point2[4];
        for (int i = 0; i < 4; i++) {
            // Corners 0 and 3 lie `distance` m east of START and corners 1 and 2 a further 100 m
            // east. Corners 0 and 1 are moved -50 m along bearing 0 and corners 2 and 3 +50 m.
            GeoPoint corner = GeoMath.offsetPoint(GeoMath.offsetPoint(START, 90, distance + (i == 1 || i == 2 ? 100 : 0)), 0, i < 2 ? -50 : 50);
            field.boundary[i] = new Point2();
            field.boundary[i].latitude = corner.getLatitude();
            field.boundary[i].longitude = corner.getLongitude();
        }
        return field;
    }
}
