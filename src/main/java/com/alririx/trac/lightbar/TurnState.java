/*
 * The states computeTurnState moves between; in UNKNOWN the bar is empty and only the text reading
 * shows.
 */
package com.alririx.trac.lightbar;

enum TurnState {
    FOLLOWING_LINE,
    TURNING_RIGHT,
    TURNING_LEFT,
    UNKNOWN
}
