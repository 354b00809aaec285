/*
 * Used by AbstractChunkedBuffer, which calls begin to clear a layer, changes items and then calls
 * end, locking on getKey while it changes items.
 */
package com.alririx.trac.layer;

public interface ItemListener {
    void addItem(org.oscim.layers.vector.geometries.Drawable item);

    void begin();

    void end();

    Object getKey();

    void addMarker(org.oscim.layers.marker.MarkerItem marker);

    void removeMarker(org.oscim.layers.marker.MarkerItem marker);

    void removeItem(org.oscim.layers.vector.geometries.Drawable item);
}
