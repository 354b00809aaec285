/*
 * Holds the inclusive start and end indices of a point-list slice that PathSimplifier still has to
 * examine.
 */
package com.alririx.trac.storage;

class IndexRange {
  public int start, end;
  
  public IndexRange(int start, int end) {
    this.start = start;
    this.end = end;
  }
}
