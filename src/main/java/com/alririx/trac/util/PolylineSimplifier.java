package com.alririx.trac.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Ramer-Douglas-Peucker algorithm.
 */
public class PolylineSimplifier {

    /**
     * Lists of two or fewer are returned as the same instance; otherwise a new list. Elements are
     * cast to org.oscim.core.GeoPoint.
     */
    public static List simplify(List list, double tolerance) {
        if (list.size() > 2) {
            boolean[] include = new boolean[list.size()];
            // all false by default
            for (int i = 0; i < include.length; i++) {
                include[i] = false;
            }
            // first and last always included
            include[0] = true;
            include[include.length - 1] = true;
            markSignificant(list, include, tolerance);
            List out = new ArrayList();
            for (int i = 0; i < include.length; i++) {
                if (include[i]) {
                    out.add(list.get(i));
                }
            }
            return out;
        } else {
            // nothing to simplify
            return list;
        }
    }

    private static void markSignificant(List list, boolean[] include, double tolerance) {
        // Used as a queue; each segment is independent, so processing order does not change the
        // result.
        List<IndexSegment> stack = new ArrayList<IndexSegment>();
        stack.add(new IndexSegment(0, include.length - 1));
        while (!stack.isEmpty()) {
            IndexSegment seg = stack.get(0);
            stack.remove(0);
            // Segments with no interior point leave maxd at 0 and are never split.
            if (seg.start < seg.end + 1) {
                int maxi = seg.start;
                double maxd = 0;
                // find most significant point
                for (int i = seg.start + 1; i < seg.end; i++) {
                    final double currd = GeoMath.perpendicularDistance((org.oscim.core.GeoPoint) list.get(i), (org.oscim.core.GeoPoint) list.get(seg.start), (org.oscim.core.GeoPoint) list.get(seg.end));
                    // Using >= keeps the last of equally distant points.
                    if (currd >= maxd) {
                        maxd = currd;
                        maxi = i;
                    }
                }
                // if found
                if (maxd > tolerance) {
                    // Only distances strictly above tolerance are kept, so points lying on the
                    // chord are always dropped.
                    include[maxi] = true;
                    stack.add(new IndexSegment(seg.start, maxi));
                    stack.add(new IndexSegment(maxi, seg.end));
                }
            }
        }
    }
}
