/*
 * Lightbar smoothing levels, each paired with a fixed integer code that fromValue maps back to the
 * constant.
 */
package com.alririx.trac.settings;

public enum LightbarSmoothingMode {
    no(0), light(1), medium(2), strong(3);

    private int value;
    LightbarSmoothingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants; a code outside 0–3 throws a RuntimeException instead of
     * returning null.
     */
    public static LightbarSmoothingMode fromValue(int value) {
        for (LightbarSmoothingMode val: LightbarSmoothingMode.values()) {
            if (val.getValue() == value) {
                return val;
            }
        }
        throw new RuntimeException("Unknown lightbar smoothing mode: " + value);
    }
}
