// Stand-in for the map renderer's scale-bar units.
package org.oscim.a;

public enum d { METER, KILOMETER, CENTIMETER, FOOT, MILE }
