/*
 * Static helpers for resource values, bitmap scaling, vibration, color inversion, timestamps and
 * plural text. It also has a pair that stores a string list under prefix.Size plus one prefix.N
 * key per entry.
 */
package com.alririx.trac.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.TypedValue;

import com.alririx.trac.settings.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UiUtils {
    /**
     * Vibration length in milliseconds for vibrateDefault; public and mutable, so any change
     * applies to all later calls.
     */
    public static long defaultDuration = 300;

    public static float getFloatResource(Resources resources, int resId) {
        TypedValue value = new TypedValue();
        resources.getValue(resId, value, true);
        return value.getFloat();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double adjuster) {
        // Sizes are truncated: factor 0.5 on 101x51 gives 50x25. A result below 1 pixel makes
        // createScaledBitmap throw.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * adjuster), (int) (bitmap.getHeight() * adjuster), false);
    }

    public static void saveStringList(List list, String prefix, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        // Entries past a new, shorter size stay stored but are never read, since loading stops at
        // Size; Timestamp is written but not read back here.
        editor.putInt(prefix + ".Size", list.size());
        editor.putLong(prefix + ".Timestamp", System.currentTimeMillis());
        for (int i = 0; i < list.size(); i++) {
            // Each element is cast to String, so any other type throws ClassCastException midway,
            // before apply runs.
            editor.putString(prefix + "." + i, (String) list.get(i));
        }
        editor.apply();
    }

    public static ArrayList loadStringList(String prefix, SharedPreferences sp) {
        ArrayList list = null;
        // Returns null when nothing was saved, an empty list for a saved size of 0, and null
        // elements for missing entries.
        int size = sp.getInt(prefix + ".Size", -1);
        if (size != -1) {
            list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(sp.getString(prefix + "." + i, null));
            }
        }
        return list;
    }

    public static void vibrateIfEnabled(Context context, long duration) {
        if (Settings.isVibrate()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
        }
    }

    public static void vibrateDefault(Context context) {
        vibrateIfEnabled(context, defaultDuration);
    }

    public static int invertColor(int color) {
        // Alpha is kept and each color channel becomes 255 minus itself: 0x80102030 gives
        // 0x80EFDFCF.
        int a = org.oscim.backend.canvas.Color.a(color);
        int red = 0xFF - org.oscim.backend.canvas.Color.r(color);
        int green = 0xFF - org.oscim.backend.canvas.Color.g(color);
        int blue = 0xFF - org.oscim.backend.canvas.Color.b(color);
        return org.oscim.backend.canvas.Color.get(a, red, green, blue);
    }

    public static org.oscim.layers.vector.geometries.Style invertTileColors(org.oscim.layers.vector.geometries.Style style) {
        int color = style.strokeColor;
        int invertedColor = invertColor(color);
        // Only stroke color and stroke width carry over; every other property takes the builder's
        // default.
        return org.oscim.layers.vector.geometries.Style.builder().strokeColor(invertedColor).strokeWidth(style.strokeWidth).build();
    }

    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    }

    public static String quantityText(Context context, int quantity, int quantityStringId, int zeroStringId) {
        Resources res = context.getResources();
        String result;
        // Zero always uses its own string; other quantities go through plural selection, with the
        // quantity as the format argument.
        if (quantity == 0) {
            result = res.getString(zeroStringId);
        } else {
            result = res.getQuantityString(quantityStringId, quantity, quantity);
        }
        return result;
    }
}
