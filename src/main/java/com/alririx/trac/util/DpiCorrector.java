/*
 * Overrides the display density that Resources report for device models listed in resources. It
 * uses the real pixel size and a screen diagonal in inches taken from a parallel resource array.
 * The outcome is kept in default shared preferences as a status plus a resource version. A match
 * with a usable diagonal stores DPI_CORRECTED and the computed values, then applies them; no match
 * stores CORRECTION_NOT_NEEDED. correctIfNeeded reads that status on each call, so later calls
 * either reapply the saved values or skip the lookup.
 */
package com.alririx.trac.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;

import tech.sigro.navigator.R;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/**
 * Corrects DPI values for the listed device models using their screen
 * diagonals.
 */
public class DpiCorrector {
    public static void correctIfNeeded(Context context) {
        Resources res = context.getResources();
        DpiCorrectionStatus status = readStatus(context);
        switch (status) {
            case UNDEFINED:
                correctForDevice(context);
                break;
            case CORRECTION_NOT_NEEDED:
                int targetVersion = res.getInteger(R.integer.dpi_correction_version);
                int prevVersion = readVersion(context);
                // A device once found unlisted is checked again only after the resource version
                // rises above the version stored with that status.
                if (prevVersion < targetVersion) {
                    correctForDevice(context);
                }
                break;
            case DPI_CORRECTED:
                // If the saved values are incomplete, loadSavedMetrics resets the status to
                // UNDEFINED and returns the current metrics, so this call reapplies those and the
                // next call recomputes.
                DisplayMetrics savedMetrics = loadSavedMetrics(context);
                applyConfiguration(context, savedMetrics);
                break;
        }
    }

    private static void correctForDevice(Context context) {
        Resources res = context.getResources();
        // The two arrays are parallel: the model at index i uses the diagonal at index i of
        // dpi_correction_screen_diagonals.
        String[] supportedDevices = res.getStringArray(R.array.dpi_correction_device_models);
        String deviceModel = deviceModelKey();
        for (int i = 0; i < supportedDevices.length; i++) {
            if (supportedDevices[i].equalsIgnoreCase(deviceModel)) {
                DisplayMetrics metrics = computeMetrics(context, i);
                if (metrics != null) {
                    writeStatus(context, DpiCorrectionStatus.DPI_CORRECTED);
                    savePreferences(context, metrics);
                    applyConfiguration(context, metrics);
                }
                // A listed model whose diagonal is missing or not positive writes no status, so it
                // stays UNDEFINED and is looked up again on the next call.
                return;
            }
        }
        writeStatus(context, DpiCorrectionStatus.CORRECTION_NOT_NEEDED);
    }

    private static DisplayMetrics computeMetrics(Context context, int index) {
        DisplayMetrics originalMetrics;
        Resources res = context.getResources();
        TypedArray diagonals = null;
        try {
            diagonals = res.obtainTypedArray(R.array.dpi_correction_screen_diagonals);
            // An index with no value yields -1, which the check below treats as no correction.
            float diagonal = diagonals.getFloat(index, -1f);
            if (diagonal > 0) {
                originalMetrics = new DisplayMetrics();
                originalMetrics.setTo(res.getDisplayMetrics());
                int realWidth;
                int realHeight;
                // From API 17 on, the full display size from getRealSize is used; earlier versions
                // fall back to the size in the current metrics.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point p = new Point();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getRealSize(p);
                    realWidth = p.x;
                    realHeight = p.y;
                } else {
                    realWidth = originalMetrics.widthPixels;
                    realHeight = originalMetrics.heightPixels;
                }
                // Pixels along the diagonal divided by inches: 1080x1920 at 5.0 in gives about
                // 2202.9 px, so densityDpi is 440 after truncation and density is 440 / 160 =
                // 2.75.
                originalMetrics.densityDpi = (int) ((float) sqrt(pow(realWidth, 2) + pow(realHeight, 2)) / diagonal);
                originalMetrics.density = originalMetrics.densityDpi / 160f;
                // scaledDensity is set equal to density, so text gets no separate font-scale
                // factor.
                originalMetrics.scaledDensity = originalMetrics.density;

                // The physical width and height in inches from the aspect ratio.
                // Example: 1080x1920 at 5.0 in gives 2.451 by 4.358 in, so xdpi and ydpi are
                // about 440.6.
                float widthInches = (float) (diagonal / sqrt(1 + pow((double) originalMetrics.heightPixels / originalMetrics.widthPixels, 2)));
                float heightInches = (float) sqrt(pow(diagonal, 2) - pow(widthInches, 2));
                originalMetrics.xdpi = originalMetrics.widthPixels / widthInches;
                originalMetrics.ydpi = originalMetrics.heightPixels / heightInches;

                // Mirrors the corrected values into the noncompat fields so they match the public
                // ones.
                writeNoncompatMetrics(originalMetrics);
            } else {
                originalMetrics = null;
            }
        } finally {
            if (diagonals != null) diagonals.recycle();
        }
        return originalMetrics;
    }

    private static void writeNoncompatMetrics(DisplayMetrics metrics) {
        // Each field is set on its own; a failure is logged and the remaining fields are still
        // written.
        setHiddenField(metrics, "noncompatDensity", metrics.density);
        setHiddenField(metrics, "noncompatDensityDpi", metrics.densityDpi);
        setHiddenField(metrics, "noncompatHeightPixels", metrics.heightPixels);
        setHiddenField(metrics, "noncompatWidthPixels", metrics.widthPixels);
        setHiddenField(metrics, "noncompatScaledDensity", metrics.scaledDensity);
        setHiddenField(metrics, "noncompatXdpi", metrics.xdpi);
        setHiddenField(metrics, "noncompatYdpi", metrics.ydpi);
    }

    private static Configuration buildConfiguration(Context context, DisplayMetrics metrics) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        // The x of the first point is the smallest display width in pixels across orientations,
        // which becomes smallestScreenWidthDp.
        defaultDisplay.getCurrentSizeRange(p, new Point());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.densityDpi = metrics.densityDpi;
        }
        // Dp sizes are pixels divided by the corrected density, then truncated: 1080 px at 2.75
        // gives 392 dp.
        configuration.screenHeightDp = (int) (metrics.heightPixels / metrics.density);
        configuration.screenWidthDp = (int) (metrics.widthPixels / metrics.density);
        configuration.smallestScreenWidthDp = (int) (p.x / metrics.density);
        return configuration;
    }

    private static void applyConfiguration(Context context, DisplayMetrics metrics) {
        context.getResources().updateConfiguration(buildConfiguration(context, metrics), metrics);
    }

    private static void savePreferences(Context context, DisplayMetrics metrics) {
        // Only densityDpi, density, xdpi and ydpi are stored; loadSavedMetrics takes pixel sizes
        // from the current metrics and derives scaledDensity from density.
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putInt("dpi_correction.densityDpi", metrics.densityDpi).
                putFloat("dpi_correction.density", metrics.density).
                putFloat("dpi_correction.xdpi", metrics.xdpi).
                putFloat("dpi_correction.ydpi", metrics.ydpi).apply();
    }

    private static DisplayMetrics loadSavedMetrics(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        DisplayMetrics metrics = new DisplayMetrics();
        // Starts from the current metrics, so pixel sizes and other fields are the present ones; a
        // key that was never saved reads as -1 and fails isValidMetrics.
        metrics.setTo(context.getResources().getDisplayMetrics());
        metrics.densityDpi = preferences.getInt("dpi_correction.densityDpi", -1);
        metrics.density = preferences.getFloat("dpi_correction.density", -1f);
        metrics.scaledDensity = metrics.density;
        metrics.xdpi = preferences.getFloat("dpi_correction.xdpi", -1f);
        metrics.ydpi = preferences.getFloat("dpi_correction.ydpi", -1f);

        // Runs before the validity check, but only on the local copy, so invalid values never
        // reach Resources.
        writeNoncompatMetrics(metrics);
        if (!isValidMetrics(metrics)) {
            writeStatus(context, DpiCorrectionStatus.UNDEFINED);
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }

    private static boolean isValidMetrics(DisplayMetrics metrics) {
        return metrics != null && metrics.density > 0 && metrics.densityDpi > 0 && metrics.scaledDensity > 0 &&
                metrics.xdpi > 0 && metrics.ydpi > 0;
    }

    private static DpiCorrectionStatus readStatus(Context context) {
        // valueOf throws IllegalArgumentException if the stored text is not a DpiCorrectionStatus
        // name.
        return DpiCorrectionStatus.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("dpi_correction.status",
                DpiCorrectionStatus.UNDEFINED.name()));
    }

    private static void writeStatus(Context context, DpiCorrectionStatus status) {
        Resources res = context.getResources();
        // The current resource version is written with every status, and readVersion returns 0
        // until the first write.
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putString("dpi_correction.status", status.name()).
                putInt("dpi_correction.version", res.getInteger(R.integer.dpi_correction_version)).apply();
    }

    private static int readVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("dpi_correction.version", 0);
    }

    /**
     * startsWith is case-sensitive. Manufacturer foo with model foo bar 2 gives Foo Bar 2, while
     * model bar 2 gives Foo_bar 2, since only the manufacturer part is capitalized.
     */
    private static String deviceModelKey() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + "_" + model;
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves other letters as
     * they are. The flag survives non-letters, so x 2y becomes X 2Y. Null or empty input is
     * returned unchanged.
     */
    private static String capitalizeWords(String str) {
        if (!TextUtils.isEmpty(str)) {
            char[] arr = str.toCharArray();
            boolean capitalizeNext = true;

            String phrase = "";
            for (char c : arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c);
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase += c;
            }
            return phrase;
        } else {
            return str;
        }
    }

    /**
     * Sets a public field of DisplayMetrics by reflection, logging a missing
     * or inaccessible field.
     */
    private static void setHiddenField(Object obj, String name, Object value) {
        Class<?> metricsClass = DisplayMetrics.class;
        Field field;
        try {
            // getField sees only public fields, so a name absent here ends in
            // NoSuchFieldException, which is logged and otherwise ignored. set unboxes the value,
            // so its type must match the field, or an uncaught IllegalArgumentException follows.
            field = metricsClass.getField(name);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (NoSuchFieldException e) {
            Crashlytics.logException(e);
        } catch (IllegalAccessException e) {
            Crashlytics.logException(e);
        }
    }
}
