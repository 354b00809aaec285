/*
 * Sources of position data, each paired with a fixed integer code that fromValue maps back to the
 * constant.
 */
package com.alririx.trac.settings;

public enum LocationSource {
    internal(0), demo(1), bluetooth(2), usb(3), tcp(4);

    private int value;
    LocationSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code outside 0–4 throws instead of returning null.
     */
    public static LocationSource fromValue(int value) {
        for (LocationSource val: LocationSource.values()) {
            if (val.getValue() == value) {
                return val;
            }
        }
        throw new RuntimeException("Unknown location source id: " + value);
    }
}
