package com.alririx.trac.lightbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alririx.trac.ApiServerRule;
import com.alririx.trac.navigation.GuidanceTest.Field;
import com.alririx.trac.navigation.NavigationManagerType;
import com.alririx.trac.settings.LightbarSmoothingMode;
import com.alririx.trac.settings.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tech.sigro.navigator.R;

/**
 * The light bar of the map screen during an A-B job (see GuidanceTest): the line runs north along
 * east 0 and its parallels lie 5 m apart. On this screen each bar holds 9 LEDs of 0.3 m.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class LightBarTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    Field field;
    LightBarFragment bar;
    double north, east;

    /** Sets A at north 6 and B at north 66 while driving north along east 0. */
    void abLine() throws Exception {
        if (field == null) {
            job();
        }
        field.drive(0, 0, 6);
        field.click(R.id.pointAB);
        field.drive(0, 9, 66);
        assertEquals(View.INVISIBLE, bar.deviationValue.getVisibility());
        field.click(R.id.pointAB);
        assertEquals(View.VISIBLE, bar.deviationValue.getVisibility());
        north = 66;
    }

    void job() throws Exception {
        field = new Field(NavigationManagerType.a_b);
        bar = (LightBarFragment) field.map.getSupportFragmentManager().findFragmentById(R.id.lightbar);
    }

    /** Drives on north, moving sideways at most 0.25 m a fix, as a tractor steers over. */
    void driveTo(double toEast, int fixes) {
        for (int i = 0; i < fixes; i++) {
            east += Math.max(-0.25, Math.min(0.25, toEast - east));
            field.at(north += 3, east, 0);
        }
    }

    String readout() {
        return bar.deviationValue.getText() + " " + bar.deviationUnit.getText();
    }

    static int lit(LightBarView side) {
        View leds = side.findViewById(R.id.leds);
        return leds.getVisibility() != View.VISIBLE ? 0
                : leds.getLayoutParams().width * side.getLedCount() / side.ledsOff.getLayoutParams().width;
    }

    static int colour(LightBarView side) {
        Bitmap leds = ((BitmapDrawable) side.findViewById(R.id.leds).getBackground()).getBitmap();
        return leds.getPixel(leds.getWidth() / 2, leds.getHeight() / 2);
    }

    @Test
    public void deviationLightsTheLedsTowardsTheLineWithItsReadoutAndTurnArrows() throws Exception {
        abLine();
        assertEquals(9, bar.deviationArrowsLeft.getLedCount());
        assertEquals(9, bar.deviationArrowsRight.getLedCount());

        // right of the line: steer left, on the left LEDs, yellow above 1 m
        driveTo(1.5, 14);
        assertEquals("1.5 m", readout());
        assertEquals(5, lit(bar.deviationArrowsLeft));
        assertEquals(0, lit(bar.deviationArrowsRight));
        assertEquals(Color.rgb(253, 216, 53), colour(bar.deviationArrowsLeft));
        // left of it: the right LEDs, green up to 1 m
        driveTo(-0.6, 17);
        assertEquals("60 cm", readout());
        assertEquals(0, lit(bar.deviationArrowsLeft));
        assertEquals(2, lit(bar.deviationArrowsRight));
        assertEquals(Color.rgb(67, 160, 71), colour(bar.deviationArrowsRight));
        // red above 2 m
        driveTo(-2.2, 15);
        assertEquals("2.2 m", readout());
        assertEquals(7, lit(bar.deviationArrowsRight));
        assertEquals(Color.rgb(229, 57, 53), colour(bar.deviationArrowsRight));

        // a right turn at the end of the row shows the right turn arrow instead of the readout
        for (int t = 30; t <= 150; t += 30) {
            field.at(north + 4 * Math.sin(Math.toRadians(t)), east + 4 * (1 - Math.cos(Math.toRadians(t))), t);
        }
        assertEquals(View.VISIBLE, bar.turnIndicator.getVisibility());
        assertEquals(View.INVISIBLE, bar.deviationTextWrapper.getVisibility());
        assertEquals(R.drawable.ic_turn_right, shadowOf(bar.turnIndicator.getDrawable()).getCreatedFromResId());
        // back south 0.8 m east of the first parallel on the right, that is left of it as driven
        field.drive(east + 8, north, north - 30);
        assertEquals(View.VISIBLE, bar.deviationTextWrapper.getVisibility());
        assertEquals("80 cm", readout());
        assertEquals(3, lit(bar.deviationArrowsRight));
    }

    @Test
    public void readoutFollowsTheDeviationAsSmoothedInTheSettings() throws Exception {
        abLine();
        Settings.getPreferences().edit().putInt("Lightbar.Smoothing", LightbarSmoothingMode.strong.getValue()).commit();
        // 0.9 m over: once the position has settled, each fix closes a quarter of the gap
        driveTo(0.9, 8);
        double[] shown = new double[3];
        for (int i = 0; i < 3; i++) {
            assertTrue(readout().endsWith(" cm"));
            shown[i] = Double.parseDouble(bar.deviationValue.getText().toString()) / 100;
            driveTo(0.9, 1);
        }
        assertEquals(0.25, (shown[1] - shown[0]) / (0.9 - shown[0]), 0.1);
        assertEquals(0.25, (shown[2] - shown[1]) / (0.9 - shown[1]), 0.1);
        // without smoothing the readout is on the new value two fixes after the position settled
        Settings.getPreferences().edit().putInt("Lightbar.Smoothing", LightbarSmoothingMode.no.getValue()).commit();
        driveTo(0.3, 8);
        assertEquals("30 cm", readout());
    }

    @Test
    public void resizedBarBuildsItsLedsForTheNewHeight() throws Exception {
        LightBarView side = new LightBarView(org.robolectric.RuntimeEnvironment.getApplication());
        // sized first without a width, then with one at the same height
        side.layout(0, 0, 0, 40);
        side.layout(0, 0, 300, 40);
        assertTrue(side.getLedCount() > 0);
        side.showLeds(LightColor.YELLOW, 0.5f);
        // a taller bar shows the lit LEDs of the same colour at its new height
        side.layout(0, 0, 300, 80);
        assertEquals(80, ((BitmapDrawable) side.findViewById(R.id.leds).getBackground()).getBitmap().getHeight());
    }

    @Test
    public void tapOnTheDeviationOffersReturnToTheLine() throws Exception {
        job();
        // without a line a tap does nothing
        field.click(R.id.deviation_screen);
        assertEquals(0, bar.flipper.getDisplayedChild());

        abLine();
        driveTo(1.5, 14);
        assertEquals("1.5 m", readout());
        field.click(R.id.deviation_screen);
        assertEquals(1, bar.flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, bar.notificationBar.getVisibility());
        assertEquals("Tap to go back to the line [icon]",
                ((TextView) bar.notificationBar.findViewById(R.id.notification_text)).getText().toString());
        // a touch elsewhere brings the readout back
        long now = SystemClock.uptimeMillis();
        assertTrue(bar.getView().findViewById(R.id.touch_zone).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(0, bar.flipper.getDisplayedChild());

        // return to the line: the vehicle is moved onto the line it follows
        field.click(R.id.deviation_screen);
        field.click(R.id.rtt_icon);
        assertEquals(0, bar.flipper.getDisplayedChild());
        driveTo(1.5, 12);
        assertEquals("0 m", readout());
        assertEquals(0, lit(bar.deviationArrowsLeft) + lit(bar.deviationArrowsRight));
    }
}
