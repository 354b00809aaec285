/*
 * Feeds hand-built NMEA sentences to the phone's GPS through Robolectric's location-manager shadow
 * and checks what the app's location service reports: fix fields, satellite data, source statuses,
 * course handling and recording. Setup signs in, selects the internal source and registers the
 * shared listener before any test runs. receive() pushes one sentence at a time and returns only
 * once a new fix has reached the listener, so each call must contain data that completes a fix.
 */
package com.alririx.trac.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.alririx.telemetry.NmeaLog;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.ApiServerRule;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.settings.LocationSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sf.marineapi.nmea.util.GpsFixQuality;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NMEA from the phone's GPS (the internal source) through the app's reader, course filter and LocationManager. */
@RunWith(RobolectricTestRunner.class)
public class NmeaParsingTest {
    @Rule public ApiServerRule server = new ApiServerRule();
    final LocationSourcesTest.Heard heard = new LocationSourcesTest.Heard();
    LocationManager locations;

    /**
     * The checksum is the XOR of every character between '$' and '*', written as two uppercase hex
     * digits; CRLF ends each sentence so receive() can split them back apart.
     */
    static String nmea(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) sum ^= c;
        return String.format("$%s*%02X\r\n", body, sum);
    }

    /**
     * Converts decimal degrees to NMEA degree-minutes: 37.53 with "%03d%010.7f" gives 037 followed
     * by 0.53 × 60 = 31.8, i.e. "03731.8000000".
     */
    static String degrees(double value, String format) {
        int whole = (int) value;
        return String.format(Locale.US, format, whole, (value - whole) * 60);
    }

    /** One second of a receiver with an RTK fix: two GSA, GGA and RMC at 09:00:ss on 15.05.2017. */
    static String second(int s, double lat, double lon, double knots, double course) {
        // GSA mode 3 is a 3D fix.
        return second(s, lat, lon, knots, course, 3);
    }

    static String second(int s, double lat, double lon, double knots, double course, int gsaMode) {
        String time = String.format(Locale.US, "0900%02d.00", s);
        String position = degrees(lat, "%02d%010.7f") + ",N," + degrees(lon, "%03d%010.7f") + ",E";
        // GGA carries fix quality 4 (RTK), HDOP 0.8 and altitude 152.3 m; GSA carries PDOP 1.6,
        // HDOP 0.8 and VDOP 1.4.
        return nmea("GNGSA,A," + gsaMode + ",02,05,12,13,,,,,,,,,1.6,0.8,1.4")
                + nmea("GNGSA,A," + gsaMode + ",65,66,,,,,,,,,,,1.6,0.8,1.4")
                + nmea("GNGGA," + time + "," + position + ",4,06,0.8,152.3,M,14.2,M,1.0,0001")
                + nmea(String.format(Locale.US, "GNRMC,%s,A,%s,%.2f,%.1f,150517,,,D", time, position, knots, course));
    }

    @Before
    public void startThePhonesGps() throws Exception {
        // Sign-in must finish before the source is chosen; the test fails if it takes more than 20
        // s.
        CountDownLatch signedIn = new CountDownLatch(1);
        LicenseManager.getInstance().ensureAuthenticated(null, signedIn::countDown);
        assertTrue(signedIn.await(20, TimeUnit.SECONDS));
        // Without this permission the internal source would stay silent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationSourcesTest.write("Location.Source", LocationSource.internal.getValue());
        locations = AgroApplication.getInstance().getLocationService();
        locations.addListener(heard);
        // Runs the queued work of the source switch before the test feeds data.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's GPS reports these sentences; waits for the fix they make. */
    void receive(String sentences) throws Exception {
        android.location.LocationManager gps = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Counts the fixes so far, so the wait below succeeds only on a fix made from these
        // sentences.
        int fixes = heard.fixes.size();
        // The lookbehind keeps "\r\n" on each piece, so every simulated message is a whole
        // sentence.
        for (String line : sentences.split("(?<=\n)")) {
            shadowOf(gps).simulateNmeaMessage(line, 0);
        }
        LocationSourcesTest.waitFor(0, () -> heard.fixes.size() > fixes);
    }

    @Test
    public void fixAndSatellitesComeFromGgaRmcAndGsa() throws Exception {
        // The first fix has no bearing, so the assertions read the second one.
        receive(second(1, 55.7, 37.53, 10, 90) + nmea("GPGSV,1,1,02,02,40,083,46,05,20,150,40"));
        receive(second(2, 55.7, 37.5301591, 10, 90));
        LocationFix fix = heard.last();
        assertEquals(55.7, fix.getLatitude(), 1e-9);
        assertEquals(37.5301591, fix.getLongitude(), 1e-9);
        assertEquals(152.3, fix.getAltitude(), 1e-9);
        // 10 knots × 1852 m / 3600 s = 5.144 m/s.
        assertEquals(5.144f, fix.getSpeed(), 0.001);  // 10 knots, in m/s
        assertEquals(90f, fix.getBearing(), 0);
        assertEquals(GpsFixQuality.RTK, fix.getFixQuality());
        assertEquals(0.8f, fix.getAccuracy(), 1e-6);  // HDOP of GGA
        assertEquals(1494838802000L, fix.getTimestamp());  // 2017-05-15 09:00:02 UTC
        SatelliteInfo satellites = locations.getSatelliteInfo();
        assertEquals(Arrays.asList("02", "05", "12", "13", "65", "66"), satellites.getSatellitePrns());
        assertEquals(0.8, satellites.getHdop(), 0);
        assertEquals(1.6, satellites.getVdop(), 0);  // the PDOP, shown as such
    }

    @Test
    public void statusFollowsTheSourceAndTheGsaFixMode() throws Exception {
        receive(second(1, 55.7, 37.53, 10, 90));
        receive(second(2, 55.7, 37.53, 10, 90));
        // GSA mode 2 (a 2D fix) turns the status to TEMPORARILY_UNAVAILABLE; the next mode-3
        // second restores AVAILABLE.
        receive(second(3, 55.7, 37.53, 10, 90, 2));
        receive(second(4, 55.7, 37.53, 10, 90));
        assertEquals(Arrays.asList("NOT_CONNECTED null", "NOT_CONNECTED GNSS receiver not connected", "NO_DATA GNSS receiver connected",
                "AVAILABLE ", "TEMPORARILY_UNAVAILABLE ", "AVAILABLE "), heard.statuses);
    }

    @Test
    public void courseIsFrozenWhileStandingAndKeptForTwentyMetresOfReversing() throws Exception {
        // One degree of latitude is taken as 111195 m; the 0.3 m eastward jitter is scaled by
        // cos(latitude) to get degrees of longitude.
        double threeMetres = 3 / 111195.0, east = 0.3 / 111195.0 / Math.cos(Math.toRadians(55.7));
        int s = 0;
        for (int i = 0; i <= 4; i++) receive(second(s++, 55.7 + i * threeMetres, 37.53, 6, 0));
        for (int i = 0; i < 2; i++) receive(second(s++, 55.7 + 4 * threeMetres, 37.53 + east, 0, 90));
        // Each of these fixes is 3 m further back: the first seven (up to 21 m) keep bearing 0,
        // and only the eighth, at 24 m, takes 180.
        for (int i = 1; i <= 8; i++) receive(second(s++, 55.7 + (4 - i) * threeMetres, 37.53, 6, 180));
        List<Float> bearings = new ArrayList<>();
        for (LocationFix fix : heard.fixes) bearings.add(fix.getBearing());
        assertEquals(Arrays.asList(null, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 180f), bearings);
    }

    @Test
    public void angleSmoothingWeighsBySquaredSigmaAndReplacesOnAReversal() {
        AngleSmoother smoother = new AngleSmoother(null);
        // 15 = 10 + 0.5² × (30 − 10); the 200 sample is about 185° from 15 and replaces the value
        // outright.
        smoother.addSample(10, 0);
        smoother.addSample(30, 0.5f);
        assertEquals(15f, smoother.getValue(), 1e-6);
        smoother.addSample(200, 1);
        assertEquals(200f, smoother.getValue(), 0);
    }

    @Test
    public void recordingKeepsEachSentenceWithItsArrivalTime() throws Exception {
        assertTrue(locations.startRecording());
        String first = second(1, 55.7, 37.53, 10, 90);
        receive(first);
        receive(second(2, 55.7, 37.53, 10, 90));
        // Fetching the recording also stops it, as the next assertion shows.
        NmeaLog log = locations.getRecording();
        assertFalse(locations.isRecording());
        List<String> recorded = new ArrayList<>();
        // The first four points are the first second's sentences in order, stored without their
        // CRLF.
        for (int i = 0; i < 4; i++) recorded.add(log.points[i].sentence);
        assertEquals(Arrays.asList(first.split("\r\n")), recorded);
        // Arrival times never go backwards across the whole log.
        for (int i = 1; i < log.points.length; i++) assertTrue(log.points[i].timeMs >= log.points[i - 1].timeMs);
    }
}
