// Stand-in for the map renderer's Drawable (vector layer item).
package org.oscim.layers.vector.geometries;

public interface Drawable {
}
