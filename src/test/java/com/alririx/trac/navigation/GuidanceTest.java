package com.alririx.trac.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.ApiServerRule;
import com.alririx.trac.SplashActivity;
import com.alririx.trac.MapActivity;
import com.alririx.trac.location.LocationFix;
import com.alririx.trac.settings.Settings2;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tech.sigro.navigator.R;

@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    ActivityController<MapActivity> controller;
    MapActivity map;

    @Rule
    public ApiServerRule server = new ApiServerRule();

    void startJob(String track, int pattern) throws Exception {
        Settings2.getPreferences().edit().putString("Location.Demo.TrackName", track).putInt("Navigation.Manager", pattern)
                .putFloat("Tractor.ToolWidth", 5f).putFloat("Tractor.Overlap", 0f).commit();
        // the splash screen's demo button signs in and opens the map
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.demo).performClick();
        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        controller = Robolectric.buildActivity(MapActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        map = controller.get();
        map.findViewById(R.id.startStopButton).performClick();
        Intent wizard = shadowOf(map).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadowOf(map).receiveResult(wizard, Activity.RESULT_OK, new Intent().putExtra("extra.start_new_job", true));
        controller.restart().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    LocationFix fix() {
        return AgroApplication.getInstance().getLocationService().getLastFix();
    }

    void driveUntil(Predicate<LocationFix> until) throws Exception {
        for (int i = 0; i < 3000 && (fix() == null || !until.test(fix())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(until.test(fix()));
    }

    @Test
    public void explore() throws Exception {
        startJob("straight_4m", 0);
        ABNavigationManager m = (ABNavigationManager) AgroApplication.getInstance().getJobController();
        System.out.println("state " + m.getState() + " spacing " + m.remainingDistance);
        driveUntil(f -> f.getLatitude() > 55.70002);
        for (int k = 0; k < 40; k++) {
            com.alririx.trac.GeoPosition p = AgroApplication.getInstance().getDataSyncManager().getPosition();
            System.out.println("fix " + fix().getLatitude() + " " + fix().getLongitude() + " " + fix().getBearing() + " pos " + (p == null ? null : p.latitude + " " + p.longitude + " " + p.heading) + " state " + m.getState());
            if (k == 2) ((android.view.View) map.findViewById(R.id.pointAB)).performClick();
            if (k == 25) ((android.view.View) map.findViewById(R.id.pointAB)).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Thread.sleep(30);
        }
        System.out.println("lines " + m.routeMap.keySet() + " current " + m.currentIndex + " dist " + m.currentSpeed + " alt " + m.altitude);
    }
}
