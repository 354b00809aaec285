/*
 * Holds one location segment, from start to end, together with its accuracy.
 */
package com.alririx.trac.util;

public class LocationSample {
	public double accuracy;

	public org.oscim.core.GeoPoint start;
	public org.oscim.core.GeoPoint end;
}
