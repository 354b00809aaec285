package com.alririx.trac;

import lombok.AllArgsConstructor;

import org.oscim.c.b_2;

/**
 * The two edge points of the trail, each half a trail width to the side of the vehicle's screen
 * point.
 */
@AllArgsConstructor
public class  TrailEnds {
    public b_2 start;
    public b_2 end;
}
