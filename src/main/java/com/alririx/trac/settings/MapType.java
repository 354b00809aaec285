/*
 * Map types stored as integers: noMap is 0 and roadMap is 1.
 */
package com.alririx.trac.settings;

public enum MapType {
    noMap(0), roadMap(1);

    private int value;
    MapType(int val) { value = val; }
    public int getValue() { return value; }

    /**
     * Returns null for an unknown value, for example fromValue(2), rather than throwing.
     */
    public static MapType fromValue(int value) {
        MapType found = null;
        for (MapType mapType : MapType.values()) {
            if (mapType.getValue() == value) {
                found = mapType;
                break;
            }
        }
        return found;
    }
}
