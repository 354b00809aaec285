/*
 * Runs the app's cloud features end to end under Robolectric, against an HTTP API server that
 * ApiServerRule starts for each test and that writes what it receives into files under its folder.
 * Each test signs in with the start screen's demo button, then drives screens by clicks and checks
 * the files the server kept, the network queue database, log lines and toasts. await turns the
 * main looper in 100 ms steps with a 20 s limit, because the demo receiver and UI callbacks run
 * there while OkHttp calls run on their own threads. kept and keptSettings retry reads that catch
 * the server mid-write.
 */
package com.alririx.trac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alririx.server.ApiServer;
import com.alririx.telemetry.NmeaLog;
import com.alririx.telemetry.Sample;
import com.alririx.telemetry.Struct;
import com.alririx.telemetry.Value;
import com.alririx.telemetry.proto.RoverStatus;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.controls.NewVersionDialogFragment;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.settings.AboutSettingsFragment;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.settings.OtherSettingsFragment;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.settings.SettingsActivity;
import com.alririx.trac.storage.NetworkDatabaseHelper;
import com.alririx.trac.storage.TrackDatabaseHelper;
import com.alririx.trac.util.HttpClientHolder;
import com.google.protobuf.nano.MessageNano;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tech.sigro.navigator.R;

/** Cloud jobs from the start screen's demo sign-in, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * The rule starts the server before each test and stops it after. Tests that simulate an
     * outage call server.after() themselves, then start another server on the same port and stop
     * that one in finally.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The Robolectric application, whose shadow records the activities the app asked to start.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Runs before each test, so every sign-in happens with this adapter address already set.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:11:22:33:44:55");
    }

    /** Runs the main looper (the demo receiver ticks on it) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round checks done, then advances the looper 100 ms and sleeps 20 ms of real time.
        // After 20 s of wall-clock time the test fails with "timed out" instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves Robolectric's paused main-looper clock forward, so delayed posts such
            // as the receiver's ticks run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the demo receiver give the app n more fixes. */
    static void awaitFixes(int n) throws InterruptedException {
        LocationManager location = AgroApplication.getInstance().getLocationService();
        for (int i = 0; i < n; i++) {
            LocationFix before = location.getLastFix();
            // Compares by identity with the fix seen before the round. A new LocationFix object
            // counts even if it holds the same values, so n=3 needs three deliveries.
            await(() -> location.getLastFix() != null && location.getLastFix() != before);
        }
    }

    /** The last started activity with that action, or null. */
    Intent started(String action) {
        Intent found = null;
        // Drains the whole queue of started intents, so later calls no longer see any of them. The
        // last intent with the matching action wins.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            found = action.equals(next.getAction()) ? next : found;
        }
        return found;
    }

    /** The demo button of the start screen: sign-in, settings fetched, then the map. */
    ActivityController<MapActivity> signIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.demo).performClick();
        // The splash screen starting its next activity is the sign that the demo sign-in has
        // finished.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // the settings fetched at the start are applied before the test goes on
        await(() -> HttpClientHolder.getClient().dispatcher().runningCallsCount() == 0);
        // The map is built from the very intent the splash screen started, so its extras reach
        // MapActivity.
        return Robolectric.buildActivity(MapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** The menu of the map, then the settings page of the given type. */
    SettingsActivity openPage(MapActivity map, Class<?> page) {
        map.findViewById(R.id.menu).performClick();
        // The menu click asks the map to start SettingsActivity, and that request's intent is used
        // to build it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        ListView list = settings.findViewById(R.id.settingsList);
        for (int i = 0; i < list.getCount(); i++) {
            // Every row whose item is an instance of the page class is clicked; with one such row,
            // that page opens.
            if (page.isInstance(list.getItemAtPosition(i))) {
                list.performItemClick(list, i, list.getItemIdAtPosition(i));
            }
        }
        // Runs what the row click posted on the main looper, so the page is in place before the
        // caller looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    File rover() {
        // The server keeps each rover's files under rovers/<uuid> of its folder, named by the
        // rover UUID of the licence manager.
        return new File(server.folder, "rovers/" + LicenseManager.getInstance().getRoverUuid());
    }

    /** What the stand-in kept in file, or an empty message while it has nothing. */
    /** The settings the server keeps, read again while it is rewriting them (an empty file). */
    static Struct keptSettings(File file) {
        Struct kept = kept(file, Struct::new);
        // A read with no fields is retried up to 100 times, 10 ms apart (about a second). A
        // missing file is not retried and returns the empty message straight away.
        for (int tries = 0; file.exists() && kept.fields == null && tries < 100; tries++) {
            java.util.concurrent.locks.LockSupport.parkNanos(10000000);
            kept = kept(file, Struct::new);
        }
        return kept;
    }

    static <T extends MessageNano> T kept(File file, Supplier<T> message) {
        for (int tries = 0; ; tries++) {
            try {
                // A missing file gives a fresh empty message. A file that cannot be read or
                // parsed, as when it is half-written, throws an IOException and is read again;
                // after 100 retries the test fails with the exception text.
                return file.exists() ? MessageNano.mergeFrom(message.get(), Files.readAllBytes(file.toPath())) : message.get();
            } catch (IOException e) {
                // read while the server was writing it
                assertTrue(e.toString(), tries < 100);
            }
        }
    }

    /** The last dialog of that type the screen shows, or null. */
    static <T> T shown(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        T found = null;
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            // Walks every fragment, so the last one of the type wins.
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
        }
        return found;
    }

    static String text(Activity activity, int id) {
        // The view with that id must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void roverStatusIsPostedWithSourceStatusFixAndSatellites() throws Exception {
        signIn();
        AgroApplication application = AgroApplication.getInstance();
        File status = new File(rover(), "status.pb");
        // the first, from the start screen before the receiver had a fix
        await(() -> kept(status, RoverStatus::new).sourceStatus != null);
        assertNull(kept(status, RoverStatus::new).fix);
        // Three fresh fixes make sure the next post has a position to carry.
        awaitFixes(3);
        // the next 120 s later: an interrupt ends the sender's wait early
        application.syncThread.interrupt();
        // one read: the server may be rewriting the file when it is read again
        RoverStatus[] last = new RoverStatus[1];
        // The lambda stores the message it checked in a one-element array, because a captured
        // local must be effectively final. The asserts below then use the same read that had a
        // fix.
        await(() -> (last[0] = kept(status, RoverStatus::new)).fix != null);
        RoverStatus sent = last[0];
        LocationFix fix = application.getLocationService().getLastFix();
        // A tolerance of 0.01 degrees lets the last fix differ a little from the one that was
        // posted.
        assertEquals(fix.getLatitude(), sent.fix.latitude, 0.01);
        assertEquals(fix.getLongitude(), sent.fix.longitude, 0.01);
        // The posted status code must equal the proto form of the location service's current
        // status.
        assertEquals(application.getLocationService().getStatus().toProto().code, sent.sourceStatus.code);
        assertNotNull(sent.satellites);
    }

    @Test
    public void changedSettingsArePutAndTheServersAreAppliedAtTheStart() throws Exception {
        signIn();
        File settings = new File(rover(), "settings.pb");
        // Api.Url was changed before the sign-in: put once it was done
        await(() -> keptSettings(settings).fields != null);
        // The rule wrote Api.Url before the sign-in, so the first upload already carries this
        // server's own URL.
        assertEquals(server.url, keptSettings(settings).fields.get("Api.Url").getString());
        // apply() writes asynchronously. The await below polls for the key and its value, since an
        // upload made before this change may still be the one kept.
        Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", 7.5f).apply();
        await(() -> keptSettings(settings).fields.containsKey("Tractor.ToolWidth")
                && keptSettings(settings).fields.get("Tractor.ToolWidth").getFloat() == 7.5f);

        // edited on the server, then the next start applies it
        Struct edited = keptSettings(settings);
        edited.fields.put("Tractor.ToolWidth", new Value().setFloat(12f));
        // The kept file is rewritten in place with 12, as the server would keep an edit made
        // there. The second sign-in has to fetch it and turn Settings.getToolWidth to 12.
        Files.write(settings.toPath(), MessageNano.toByteArray(edited));
        signIn();
        await(() -> Settings.getToolWidth() == 12f);
    }

    @Test
    public void settingChangedDuringAnUploadIsPutAfterIt() throws Exception {
        signIn();
        File settings = new File(rover(), "settings.pb");
        await(() -> keptSettings(settings).fields != null);
        // the stand-in again, holding the next upload of the settings until one more was changed
        server.after();
        com.sun.net.httpserver.HttpServer again = ApiServer.start(Integer.parseInt(server.url.replaceAll(".*:", "")), server.folder);
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch changed = new CountDownLatch(1);
        // This context handles one request only and removes itself at once, so later uploads reach
        // the handlers that ApiServer.start registered.
        again.createContext("/api/v1/rovers/" + rover().getName() + "/settings", exchange -> {
            again.removeContext(exchange.getHttpContext());
            // The body is read in full before the handler pauses, so the client has sent
            // everything and waits only for the answer.
            exchange.getRequestBody().readAllBytes();
            held.countDown();
            try {
                // Holds the answer until the test has changed a second setting, which keeps the
                // first upload in flight.
                changed.await();
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        try {
            Settings.getPreferences().edit().putBoolean("Vibrate", !Settings.isVibrate()).apply();
            // Toggling Vibrate starts an upload. held counts down once the handler has its body,
            // and the test allows 20 s for that.
            assertTrue(held.await(20, TimeUnit.SECONDS));
            Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", 7.5f).apply();
            // Only now does the held upload answer 200. The tool width changed meanwhile has to
            // reach the server in a later upload, which the await looks for.
            changed.countDown();
            await(() -> keptSettings(settings).fields.containsKey("Tractor.ToolWidth")
                    && keptSettings(settings).fields.get("Tractor.ToolWidth").getFloat() == 7.5f);
        } finally {
            // Counted down again here, so a failed assert never leaves the handler thread blocked;
            // counting down a latch already at zero does nothing.
            changed.countDown();
            again.stop(0);
        }
    }

    @Test
    public void requestsGoToTheSetUrlCompressedAuthorisedAndLogged() throws Exception {
        signIn();
        // Toggling Vibrate triggers a settings PUT, whose log line is checked below.
        Settings.getPreferences().edit().putBoolean("Vibrate", !Settings.isVibrate()).apply();
        await(() -> new File(rover(), "settings.pb").exists());
        String token = app.getSharedPreferences("AuthPreferences", Context.MODE_PRIVATE).getString("authToken", null);
        String signIn = null;
        String upload = null;
        // Scans every agro.net line; when several match, the last of each kind is kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("agro.net")) {
            if (item.msg.startsWith("POST " + server.url + "/api/v1/rovers with")) {
                signIn = item.msg;
            }
            if (item.msg.startsWith("PUT " + server.url + "/api/v1/rovers/" + rover().getName() + "/settings with")) {
                upload = item.msg;
            }
        }
        // the sign-in goes without Authorization (an empty one is stripped)
        assertFalse(signIn, signIn.contains("Authorization"));
        assertTrue(upload, upload.contains("Authorization: Bearer " + token));
        // The xz Content-Encoding header shows that the body went compressed, and the app's own
        // "Compressed " line under the agro tag shows that it did the compressing.
        assertTrue(upload, upload.contains("Content-Encoding: xz"));
        assertTrue(ShadowLog.getLogsForTag("agro").stream().anyMatch(item -> item.msg.startsWith("Compressed ")));
    }

    @Test
    public void finishedTrackIsQueuedSentAtTheIntervalAndRemoved() throws Exception {
        ActivityController<MapActivity> map = signIn();
        // Track sending is switched on, with a send interval of 300, before the job starts.
        Settings.getPreferences().edit().putLong("Cloud.SendInterval", 300).putBoolean("Cloud.SendTracksToCloud", true).apply();
        // a new job without a field, as the start screen of jobs answers
        map.get().findViewById(R.id.startStopButton).performClick();
        Intent start = shadowOf(map.get()).getNextStartedActivityForResult().intent;
        // The map is paused and stopped before it receives the result and is restarted, in the
        // order Android uses when another screen returns.
        map.pause().stop();
        shadowOf(map.get()).receiveResult(start, Activity.RESULT_OK, new Intent().putExtra("extra.start_new_job", true));
        map.restart().start().resume();
        // A current track id shows that the new job is running.
        assertNotNull(AgroApplication.getInstance().getStorageManager().getCurrentTrackId());
        awaitFixes(5);

        // the server is down when the job ends: the track waits in the queue
        server.after();
        map.get().findViewById(R.id.startStopButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the finish dialog saves the job, which puts its track into the
        // send queue.
        shown(map.get(), ConfirmationDialogFragment.class).getView().findViewById(R.id.positive).performClick();
        // Opens the app's network queue database to watch it; it is closed in finally.
        NetworkDatabaseHelper queue = new NetworkDatabaseHelper(app, true);
        await(() -> queue.peekRequest() != null);
        // The request's tag names the folder under tracks/ where the server will keep the track.
        String tag = queue.peekRequest().tag;
        Thread.sleep(1000);
        // A second passes with the server down, and the request must still be queued: a failed
        // send keeps it.
        assertNotNull(queue.peekRequest());

        // back up: sent at the next round, kept by the server and removed from the queue
        com.sun.net.httpserver.HttpServer again = ApiServer.start(Integer.parseInt(server.url.replaceAll(".*:", "")), server.folder);
        try {
            // The server keeps the track's first sample as 000001.pb under the request's tag.
            File kept = new File(server.folder, "tracks/" + tag + "/000001.pb");
            await(() -> kept.exists() && queue.peekRequest() == null);
            Sample track = kept(kept, Sample::new);
            // At least one of the five fixes driven during the job must be in the sample.
            assertTrue(track.locations.latitudes.length > 0);
        } finally {
            again.stop(0);
            queue.close();
        }
    }

    private SettingsActivity about(ActivityController<MapActivity> map, String apk) throws Exception {
        // With a name, a zero-filled file of 300000 bytes is put in the server's apk folder as the
        // build on offer. With null, nothing is added.
        if (apk != null) {
            File dir = new File(server.folder, "apk");
            dir.mkdirs();
            Files.write(new File(dir, apk).toPath(), new byte[300000]);
        }
        SettingsActivity settings = openPage(map.get(), AboutSettingsFragment.class);
        // The click starts the check against the server.
        settings.findViewById(R.id.checkForUpdates).performClick();
        return settings;
    }

    @Test
    public void newerVersionIsShownWithItsChangelogDownloadedAndInstalled() throws Exception {
        ActivityController<MapActivity> map = signIn();
        Files.createDirectories(new File(server.folder, "apk").toPath());
        // A .txt with the apk's base name is the changelog the dialog shows.
        Files.writeString(new File(server.folder, "apk/navigator-3.18.0.txt").toPath(), "Faster guidance\nNew map");
        // 3.18.0 is above 3.17.13, which sameVersionIsUpToDateAndFailureIsShown treats as the
        // app's own version, so a newer-version dialog appears.
        SettingsActivity settings = about(map, "navigator-3.18.0.apk");
        await(() -> shown(settings, NewVersionDialogFragment.class) != null);
        NewVersionDialogFragment dialog = shown(settings, NewVersionDialogFragment.class);
        assertEquals("Version 3.18.0", ((TextView) dialog.getView().findViewById(R.id.versionText)).getText().toString());
        assertEquals("Faster guidance\nNew map", ((TextView) dialog.getView().findViewById(R.id.changelog)).getText().toString());

        // The public Downloads folder is created before the download starts, so the file can be
        // written there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        dialog.getView().findViewById(R.id.positive).performClick();
        LoadingDialogFragment progress = shown(settings, LoadingDialogFragment.class);
        // The progress dialog goes away when the download ends, and its bar must then be full.
        await(() -> !progress.isAdded());
        assertEquals(progress.progressBar.getMax(), progress.progressBar.getProgress());
        Intent install = started(Intent.ACTION_VIEW);
        // The install request has to carry the APK MIME type, and the file it points at must equal
        // the served APK byte for byte.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File(server.folder, "apk/navigator-3.18.0.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void cancelledDownloadInstallsNothing() throws Exception {
        ActivityController<MapActivity> map = signIn();
        SettingsActivity settings = about(map, "navigator-3.18.0.apk");
        await(() -> shown(settings, NewVersionDialogFragment.class) != null);
        NewVersionDialogFragment dialog = shown(settings, NewVersionDialogFragment.class);
        // the download waits until the cancel button was pressed
        LinkedBlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
        // AsyncTasks are put into pending instead of running, so the download has not begun when
        // cancel is pressed.
        ShadowPausedAsyncTask.overrideExecutor((Executor) pending::add);
        dialog.getView().findViewById(R.id.positive).performClick();
        LoadingDialogFragment progress = shown(settings, LoadingDialogFragment.class);
        progress.cancel.performClick();
        // take() blocks until the download task is queued. The task then runs on a plain thread,
        // and the executor is reset first so that later tasks run as usual.
        Thread worker = new Thread(pending.take());
        ShadowPausedAsyncTask.overrideExecutor(null);
        worker.start();
        worker.join();
        // Runs what the finished task posted back to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isAdded());
        assertNull(started(Intent.ACTION_VIEW));
        // No install request and no toast: a cancelled download reports nothing, not even an
        // error.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sameVersionIsUpToDateAndFailureIsShown() throws Exception {
        ActivityController<MapActivity> map = signIn();
        SettingsActivity settings = about(map, "navigator-3.17.13.apk");
        ViewFlipper flipper = settings.findViewById(R.id.updateFlipper);
        // For the same version the flipper ends on child 2, whose text says the app is up to date.
        await(() -> flipper.getDisplayedChild() == 2);
        assertEquals(app.getString(R.string.up_to_date), ((TextView) flipper.getCurrentView()).getText().toString());

        server.after();
        // With the server stopped and no apk written, the check fails: a toast reports the error
        // and the flipper shows child 0 again.
        settings = about(map, null);
        ViewFlipper again = settings.findViewById(R.id.updateFlipper);
        await(() -> app.getString(R.string.error_checking_for_updates).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, again.getDisplayedChild());
    }

    @Test
    public void databaseDumpIsUploadedWithProgress() throws Exception {
        ActivityController<MapActivity> map = signIn();
        SettingsActivity settings = openPage(map.get(), OtherSettingsFragment.class);
        // The click copies the database into the external cache and reports that folder in a
        // toast, then asks whether to send the copy.
        settings.findViewById(R.id.copy_db).performClick();
        await(() -> shown(settings, ConfirmationDialogFragment.class) != null);
        assertEquals(app.getString(R.string.db_copy_ok, app.getExternalCacheDir()), ShadowToast.getTextOfLatestToast());
        // The positive button uploads the copy, with a progress dialog.
        shown(settings, ConfirmationDialogFragment.class).getView().findViewById(R.id.positive).performClick();
        LoadingDialogFragment progress = shown(settings, LoadingDialogFragment.class);
        await(() -> app.getString(R.string.dump_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(progress.progressBar.getMax(), progress.progressBar.getProgress());
        File[] dumps = new File(rover(), "dumps").listFiles();
        // Exactly one dump is kept, named database_*.db and equal byte for byte to the app's
        // database file.
        assertEquals(1, dumps.length);
        assertTrue(dumps[0].getName().matches("database_.*\\.db"));
        assertArrayEquals(Files.readAllBytes(TrackDatabaseHelper.getDatabaseFile(app).toPath()), Files.readAllBytes(dumps[0].toPath()));
    }

    @Test
    public void nmeaRecordingAndTheLogAreUploaded() throws Exception {
        ActivityController<MapActivity> map = signIn();
        SettingsActivity settings = openPage(map.get(), OtherSettingsFragment.class);
        // The first click starts recording and turns the button's text to "send". The second,
        // after three fixes, stops the recording and uploads it.
        settings.findViewById(R.id.collect_nmea).performClick();
        assertEquals(app.getString(R.string.nmea_log_started), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.nmea_send), text(settings, R.id.collect_nmea));
        awaitFixes(3);
        settings.findViewById(R.id.collect_nmea).performClick();
        assertEquals(app.getString(R.string.nmea_collect), text(settings, R.id.collect_nmea));
        File dumps = new File(rover(), "dumps");
        // list() is null until the server has created the dumps folder.
        await(() -> dumps.list() != null && dumps.list().length == 1);
        assertTrue(dumps.list()[0].matches("nmea_.*\\.nmea"));
        // The upload must parse as an NmeaLog that holds at least one point.
        assertTrue(kept(dumps.listFiles()[0], NmeaLog::new).points.length > 0);

        // the log is read from logcat (its stand-in in stubs/bin), written to the cache and sent
        shadowOf(Looper.getMainLooper()).idle(); // ends the debounce of the last click
        settings.findViewById(R.id.collect_log).performClick();
        await(() -> app.getString(R.string.write_log_ok, app.getExternalCacheDir()).equals(ShadowToast.getTextOfLatestToast()));
        // the uploader logs the server's answer once the file is kept
        await(() -> ShadowLog.getLogsForTag("agro").stream().anyMatch(item -> item.msg.matches("Upload of .*/dumps/logcat_.*\\.txt answered 200")));
        // The logcat_*.txt the server kept must match, byte for byte, the log_*.txt written into
        // the cache.
        File kept = dumps.listFiles((dir, name) -> name.matches("logcat_.*\\.txt"))[0];
        File written = app.getExternalCacheDir().listFiles((dir, name) -> name.matches("log_.*\\.txt"))[0];
        assertArrayEquals(Files.readAllBytes(written.toPath()), Files.readAllBytes(kept.toPath()));
        // The first line logged under the agro tag must appear in the uploaded log as "/agro: "
        // plus the message, ending a line.
        String logged = ShadowLog.getLogsForTag("agro").get(0).msg;
        assertTrue(new String(Files.readAllBytes(kept.toPath())).contains("/agro: " + logged + "\n"));
    }
}
