// Stand-in for the map renderer's scale-bar units.
package org.oscim.android;

public enum ScaleBarUnit { METER, KILOMETER, CENTIMETER, FOOT, MILE }
