package com.alririx.trac.navigation;

/**
 * Gives each navigation manager kind a fixed integer id; fromTypeId scans every value and throws
 * RuntimeException for an id that matches none.
 */
public enum NavigationManagerType {
    a_b(0),
    curved_a_b(1);

    private int value;

    private NavigationManagerType(int value) {
        this.value = value;
    }

    public int getTypeId() {
        return value;
    }

    public static NavigationManagerType fromTypeId(int id) {
        for (NavigationManagerType type : NavigationManagerType.values()) {
            if (type.getTypeId() == id) {
                return type;
            }
        }
        throw new RuntimeException("Unknown navigation manager type id: " + id);
    }
}
