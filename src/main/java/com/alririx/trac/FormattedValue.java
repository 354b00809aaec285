package com.alririx.trac;

/**
 * A number already formatted for display, with the short name of its unit.
 */
public class FormattedValue {
    private final String value;
    private final String unit;

    public FormattedValue(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Value and unit separated by a space, e.g. "1.5 km".
     */
    @Override
    public String toString() {
        return value + " " + unit;
    }
}
