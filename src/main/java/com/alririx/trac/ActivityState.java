/*
 * Two states, INACTIVE and ACTIVE, reported through track state-change callbacks.
 */
package com.alririx.trac;

public enum ActivityState {
    INACTIVE,
    ACTIVE
}
