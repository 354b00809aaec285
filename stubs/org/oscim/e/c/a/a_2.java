// Stand-in for the map renderer's Drawable (vector layer item).
package org.oscim.e.c.a;

public interface a_2 {
}
