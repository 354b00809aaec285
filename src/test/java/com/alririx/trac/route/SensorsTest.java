/*
 * Checks the map's sensor panel end to end by driving a job through the JobsTest helper, reading
 * the panel's texts and, after a stop, the rows the job wrote to the database. Each test opens the
 * map, may reorder the panel through the stored setting, feeds location updates with drive and
 * switches recording with the tool toggle button. The clock sensors follow real time, so the
 * helpers sleep for real and then advance the main looper for the once-a-second redraw. Values
 * written at stop are read back as protobuf messages and compared with what the panel showed.
 */
package com.alririx.trac.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alririx.proto.data.EpochTime;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.proto.data.ScalarValue;
import com.alririx.trac.ApiServerRule;
import com.alririx.trac.JobsTest;
import com.alririx.trac.location.SourceStatus;
import com.alririx.trac.location.StatusMessage;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.UiUtils;
import com.google.protobuf.nano.MessageNano;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tech.sigro.navigator.R;

/**
 * The sensor panel of the map, each sensor from a job driven with fixes fed as a source feeds
 * them (see JobsTest). Times are wall-clock times, so the clocks are read after real waits.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    /**
     * The rule wraps every test, so each one starts against its own server.
     */
    @Rule public ApiServerRule server = new ApiServerRule();
    /**
     * JUnit builds a new test instance per test method, so this helper and the map activity it
     * holds are never shared between tests.
     */
    final JobsTest app = new JobsTest();

    @Before
    public void openMap() throws Exception {
        // Every test starts on an open map, so the panel first shows the five default sensors.
        app.openMap();
    }

    /**
     * Writes the keys as the stored order, then idles the main looper so the panel rebuild that
     * follows runs before the caller asserts anything.
     */
    void order(String... keys) {
        UiUtils.saveStringList(Arrays.asList(keys), "Sensors.Order", Settings.getPreferences());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins each panel row's name with a trailing bar, so five rows give five bars and an empty
     * panel gives an empty string.
     */
    String titles() {
        ViewGroup panel = app.map.get().findViewById(R.id.sensors_list);
        String titles = "";
        for (int i = 0; i < panel.getChildCount(); i++)
            titles += ((TextView) panel.getChildAt(i).findViewById(R.id.sensor_name)).getText() + "|";
        return titles;
    }

    /** Seconds shown by a clock sensor after `wait` ms of real time and a tick. */
    int seconds(String title, long wait) throws Exception {
        // Sleeps so wall-clock time passes, advances the looper one second so the clock text is
        // redrawn, then parses H:M:S, for example "0:01:05" gives 0*3600 + 1*60 + 5 = 65.
        Thread.sleep(wait);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        String[] hms = app.sensor(title).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /**
     * Merges the blob read by the query for this id into the given message and returns that same
     * message.
     */
    static <T extends MessageNano> T stored(T message, String sql, long id) throws Exception {
        return MessageNano.mergeFrom(message, JobsTest.blob(sql, id));
    }

    @Test
    public void panelShowsTheSensorsInTheOrderAndNumberTheSettingsGive() {
        assertEquals("PATH|AREA|TOTAL AREA|WORKING TIME|TOTAL TIME|", titles());
        // Eight keys are stored, but only the first five appear, named in upper case, with
        // CurrentTime shown as TIME.
        order("Speed", "ToolWidthSensor", "CurrentTime", "TimeTotal", "PathTotal", "Time", "WorkArea", "WorkSphereArea");
        assertEquals("SPEED|TOOL WIDTH|TIME|TOTAL TIME|PATH|", titles());
    }

    @Test
    public void pathLengthAndClocksCountTheJobAndWorkTimeOnlyWhileRecording() throws Exception {
        app.startJob(0);
        // Speed 2f is 2 m/s, as the 7.2 km/h in the units test shows, so 51 updates cover the 100
        // m strip.
        app.drive(JobsTest.START, 0f, 2f, 51);
        assertEquals(94, app.number("PATH"), 3); // from the third fix, a fix behind
        // Read now so the end of the test can show the total kept counting while recording was
        // off.
        int total = seconds("TOTAL TIME", 0);
        // Nothing is recorded before the toggle, so working time is still zero.
        assertEquals(0, seconds("WORKING TIME", 0));

        JobsTest.click(app.map.get(), R.id.tool_toggle_button);
        // After two real seconds with recording on, about 2 s show, give or take one.
        assertEquals(2, seconds("WORKING TIME", 2000), 1);
        JobsTest.click(app.map.get(), R.id.tool_toggle_button);
        int work = seconds("WORKING TIME", 0);
        // With recording off, a further 1.5 s of real time leaves working time unchanged.
        assertEquals(work, seconds("WORKING TIME", 1500));
        // The 2 s and 1.5 s sleeps plus the one-second ticks add at least 3 s to the total.
        assertTrue(seconds("TOTAL TIME", 0) >= total + 3);
    }

    @Test
    public void speedIsSmoothedFromTheFixesAndDashedWithoutThem() {
        order("Speed", "ToolWidthSensor", "CurrentTime", "TimeTotal", "PathTotal", "Time", "WorkArea", "WorkSphereArea");
        assertEquals("\u2014", app.sensor("SPEED"));
        app.drive(JobsTest.START, 0f, 10f, 1);
        assertEquals("27 km/h", app.sensor("SPEED")); // three quarters of 10 m/s
        app.drive(JobsTest.START, 0f, 10f, 3);
        assertEquals(35.9, app.number("SPEED"), 0.1); // 9.96 m/s
        // Once the source reports itself unavailable, the speed goes back to a dash.
        app.source.onStatus(SourceStatus.TEMPORARILY_UNAVAILABLE, new StatusMessage(""));
        assertEquals("\u2014", app.sensor("SPEED"));
    }

    @Test
    public void workAreaUniqueCountsNoOverlapAndSphericalCountsEveryPass() throws Exception {
        // The job id selects this job's stored sensor rows after the stop.
        long id = app.startJob(0);
        double unique = 0;
        // The same strip is driven twice, so the unique area should stay while the total doubles.
        for (int pass = 1; pass <= 2; pass++) {
            // from 10 m before the strip, recording along its 100 m, 15 m wide: 1500 m²
            app.drive(GeoMath.offsetPoint(JobsTest.START, 0, -10), 0f, 2f, 5);
            JobsTest.click(app.map.get(), R.id.tool_toggle_button);
            app.drive(JobsTest.START, 0f, 2f, 51);
            JobsTest.click(app.map.get(), R.id.tool_toggle_button);
            // Only the first pass's unique area is kept; the second pass must not change it.
            unique = pass == 1 ? app.number("AREA") : unique;
            // 1500 m² is 0.15 ha, so the total reads 0.15 after pass 1 and 0.30 after pass 2.
            assertEquals(0.15 * pass, app.number("TOTAL AREA"), 0.015);
        }
        assertEquals(unique, app.number("AREA"), 0.005);

        // Confirming the stop writes the sensor states that are read below.
        app.stopJob(R.id.positive);
        double stored = stored(new WorkAreaSensorState(), "SELECT data FROM sensors WHERE track_id=? AND type='work_area'", id).workArea;
        // The tolerance accepts 1500 to 1740 m² around 1620.
        assertEquals(1500 * 1.08, stored, 1500 * 0.08); // tiles: about a tile more across
        // Two passes of 1500 m² give 3000 m² for the total that counts every pass.
        assertEquals(3000, stored(new WorkAreaSensorState(), "SELECT data FROM sensors WHERE track_id=? AND type='work_area_total'", id).workArea, 100);
    }

    @Test
    public void toolWidthAndCurrentTimeAreShown() throws Exception {
        order("ToolWidthSensor", "CurrentTime", "Speed", "TimeTotal", "PathTotal", "Time", "WorkArea", "WorkSphereArea");
        assertEquals("15 m", app.sensor("TOOL WIDTH"));
        // HH:mm:ss strings sort like times within one day, so the shown time must fall between
        // this reading and the one taken after the tick.
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(app.sensor("TIME").compareTo(now) >= 0);
        assertTrue(app.sensor("TIME").compareTo(new SimpleDateFormat("HH:mm:ss").format(new Date())) <= 0);

        // The width is written straight to the preferences, and the sensor shows it once a job is
        // started.
        Settings.getPreferences().edit().putFloat("Tractor.ToolWidth", 6f).commit();
        app.startJob(0);
        assertEquals("6 m", app.sensor("TOOL WIDTH"));
    }

    @Test
    public void valuesFollowTheUnitsSetting() throws Exception {
        // This puts PATH, AREA, TOOL WIDTH, SPEED and TOTAL TIME on the panel.
        order("PathTotal", "WorkArea", "ToolWidthSensor", "Speed", "TimeTotal", "CurrentTime", "Time", "WorkSphereArea");
        app.startJob(0);
        JobsTest.click(app.map.get(), R.id.tool_toggle_button);
        app.drive(JobsTest.START, 0f, 2f, 51);
        assertEquals("15 m", app.sensor("TOOL WIDTH"));
        // 2 m/s × 3.6 = 7.2 km/h.
        assertEquals("7.2 km/h", app.sensor("SPEED"));
        assertTrue(app.sensor("PATH").endsWith(" m") && app.sensor("AREA").endsWith(" ha"));
        double path = app.number("PATH"), area = app.number("AREA");

        // Value 1 selects feet and acres, as the next assertions show; idling lets the panel
        // redraw.
        Settings.getPreferences().edit().putInt("MeasurementSystemType", 1).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // 15 m / 0.3048 = 49.2 ft.
        assertEquals("49.2 ft", app.sensor("TOOL WIDTH"));
        assertTrue(app.sensor("AREA").endsWith(" ac"));
        // One hectare is 2.47105 acres.
        assertEquals(area * 2.47105, app.number("AREA"), 0.015);
        assertEquals(path / 0.3048, app.number("PATH"), 1);
        app.drive(JobsTest.START, 0f, 2f, 1);
        // One more update at 2 m/s: 2 × 2.23694 = 4.47, shown as 4.5 mph.
        assertEquals("4.5 mph", app.sensor("SPEED"));
    }

    @Test
    public void totalsAreWrittenWhenTheJobStopsAndRestoredWhenItReopens() throws Exception {
        long id = app.startJob(0);
        JobsTest.click(app.map.get(), R.id.tool_toggle_button);
        // Two real seconds with recording on make the stored working time non-zero.
        Thread.sleep(2000);
        app.drive(JobsTest.START, 0f, 2f, 51);
        int work = seconds("WORKING TIME", 0);
        double path = app.number("PATH"), area = app.number("AREA"), total = app.number("TOTAL AREA");
        app.stopJob(R.id.positive);

        double stored = stored(new ScalarValue(), "SELECT data FROM paths WHERE track_id=? AND type='distance'", id).value;
        assertEquals(path, stored, 4); // and the stretch to the stop
        // work_time is stored in milliseconds, so it is divided by 1000 before being compared with
        // the seconds the panel showed.
        assertEquals(work, stored(new EpochTime(), "SELECT data FROM paths WHERE track_id=? AND type='work_time'", id).value / 1000, 1);
        long time = stored(new EpochTime(), "SELECT data FROM paths WHERE track_id=? AND type='time'", id).value / 1000;
        // The job's total time includes its working time, so it is never the smaller of the two.
        assertTrue(time >= work);
        // The track row holds square metres while AREA shows hectares, hence the factor 10000 and
        // a 50 m² tolerance.
        assertEquals(area * 10000, Double.parseDouble(JobsTest.query("SELECT area FROM tracks WHERE id=?", id)), 50);

        // After the stop the panel resets until the job is opened again.
        assertEquals("0 m", app.sensor("PATH"));
        app.openJob(0);
        // The restored path is the stored distance, including the stretch to the stop, not the
        // value shown before stopping.
        assertEquals(stored, app.number("PATH"), 0.1);
        assertEquals(area, app.number("AREA"), 0.005);
        assertEquals(total, app.number("TOTAL AREA"), 0.005);
        assertEquals(work, seconds("WORKING TIME", 0), 1);
        int again = seconds("TOTAL TIME", 0); // counting on from the stored time
        assertTrue(again + " after " + time, again >= time && again <= time + 5);
    }
}
