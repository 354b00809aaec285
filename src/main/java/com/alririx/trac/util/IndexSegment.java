/*
 * Mutable pair of start and end indexes used by PolylineSimplifier's work stack.
 */
package com.alririx.trac.util;

class IndexSegment {
    public int start;
    public int end;

    public IndexSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
