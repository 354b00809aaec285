package com.alririx.trac.navigation;

/**
 * Ordered A-B setup stages; listeners receive ordinals, so reordering changes their meaning.
 */
public enum PointState {
    noPoints,
    pointA,
    pointBCanBeSet,
    pointB;
}
