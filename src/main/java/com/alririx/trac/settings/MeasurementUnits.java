/*
 * Unit systems stored as integers: METRIC is 0 and IMPERIAL is 1.
 */
package com.alririx.trac.settings;

import com.crashlytics.android.Crashlytics;

/**
 * Supported units of measurements.
 */
public enum MeasurementUnits {
    METRIC(0),
    IMPERIAL(1);

    private int value;
    MeasurementUnits(int val) { value = val; }
    public int getValue() { return value; }

    /**
     * Unknown values never throw: fromValue(5) logs a non-fatal report to Crashlytics and returns
     * METRIC.
     */
    public static MeasurementUnits fromValue(int value) {
        for (MeasurementUnits mu : MeasurementUnits.values()) {
            if (mu.getValue() == value) {
                return mu;
            }
        }
        Crashlytics.logException(
                new RuntimeException("Unknown measurement units value: " + value + ". Changed to METRIC.")
        );
        return METRIC;
    }
}
