/*
 * Pair of map points at the two outer edges of the trail.
 */
package com.alririx.trac;

import lombok.AllArgsConstructor;

import org.oscim.core.GeoPoint;

@AllArgsConstructor
public class  TrailEnds {
    public GeoPoint start;
    public GeoPoint end;
}
