/*
 * The colours a light bar can show, chosen by the size of the deviation.
 */
package com.alririx.trac.lightbar;

public enum LightColor {
    RED,
    YELLOW,
    GREEN
}
