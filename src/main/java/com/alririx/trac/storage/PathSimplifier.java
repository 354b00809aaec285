/*
 * Thins a list of LocationFix points with an iterative Douglas–Peucker pass driven by a FIFO queue
 * of index ranges. Both endpoints are kept; in each range the interior point farthest from the
 * chord between its ends is kept when that distance exceeds Settings.getSimplificationTolerance,
 * and the two halves are queued. Lists of two or fewer points are returned unchanged.
 */
package com.alririx.trac.storage;

import com.alririx.trac.location.LocationFix;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.util.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class PathSimplifier {
  /**
   * Added to the tolerance so a forced time-gap distance is strictly greater than it and passes
   * the test in markSignificantPoints.
   */
  private static double EPSILON = 0.000001;
  
  private static long MAX_TIME_GAP_MS = 2000;
  
  
  public static List simplify(List points) {
    List result;
    
    if (points.size() > 2) {
      boolean[] mask = new boolean[points.size()];
      
      for (int i = 0; i < mask.length; i++) {
        mask[i] = false;
      }
      mask[0] = true;
      mask[mask.length - 1] = true;
      
      markSignificantPoints(points, mask);
      
      result = new ArrayList();
      for (int i = 0; i < mask.length; i++) {
        if (mask[i]) {
          result.add(points.get(i));
        }
      }
    } else {
      result = points;
    }
    return result;
  }
  
  private static void markSignificantPoints(List points, boolean[] mask) {
    List indexRanges = new ArrayList();
    indexRanges.add(new IndexRange(0, mask.length - 1));
    
    while (!indexRanges.isEmpty()) {
      IndexRange range = (IndexRange)indexRanges.get(0);
      indexRanges.remove(0);
      
      if (range.start < (range.end + 1)) {
        int mostDistantPoint = range.start;
        double d;
        double maxDistance = 0;
        
        // Only interior points are measured; a range of two adjacent indices leaves maxDistance at
        // zero and adds nothing.
        for (int i = range.start + 1; i < range.end; i++) {
          d = GeoMath.perpendicularDistance(((LocationFix)points.get(i)).getPosition(),
              ((LocationFix)points.get(range.start)).getPosition(),
              ((LocationFix)points.get(range.end)).getPosition());
          
          // Example: with the range start at 0 ms, its end at 6000 ms and this point at 3000 ms,
          // both gaps exceed 2000 ms, so the point gets tolerance plus EPSILON and can be kept
          // even when it lies on the chord.
          if (((((LocationFix)points.get(i)).getTimestamp() - ((LocationFix)points.get(range.start)).getTimestamp()) > MAX_TIME_GAP_MS)
              && ((((LocationFix)points.get(range.end)).getTimestamp() - ((LocationFix)points.get(i)).getTimestamp()) > MAX_TIME_GAP_MS)) { // add artificial distance to consider time gaps between path points
            d = EPSILON + Settings.getSimplificationTolerance();
          }          
          
          // Using >= makes the last of several equally distant points win.
          if (d >= maxDistance) {
            maxDistance = d;
            mostDistantPoint = i;
          }
        }
        
        if (maxDistance > Settings.getSimplificationTolerance()) {
          mask[mostDistantPoint] = true;
          indexRanges.add(new IndexRange(range.start, mostDistantPoint));
          indexRanges.add(new IndexRange(mostDistantPoint, range.end));
        }
      }
    }
  }
}
