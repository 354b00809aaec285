package com.alririx.trac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alririx.trac.settings.Settings2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void explore() {
        Settings2.getPreferences().edit().putString("Api.Url", "http://127.0.0.1:9").commit();
        AgroApplication.getInstance().getPreferences().fetchSettings();
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Object l : a.mapView.c().i()) System.out.println("layer " + l.getClass().getName());
        org.oscim.c.f p = a.mapView.c().g();
        System.out.println("pos " + p.e() + " " + p.f() + " scale " + p.c() + " tilt " + p.b() + " bearing " + p.a());
    }
}
