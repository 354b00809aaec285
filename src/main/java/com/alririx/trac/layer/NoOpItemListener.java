/*
 * Every method does nothing, so a buffer given this listener keeps its chunks without drawing
 * anything.
 */
package com.alririx.trac.layer;

public class NoOpItemListener implements ItemListener {
    public NoOpItemListener() {

    }

    @Override
    public void addItem(org.oscim.layers.vector.geometries.Drawable item) {

    }

    @Override
    public void removeItem(org.oscim.layers.vector.geometries.Drawable item) {

    }

    @Override
    public void begin() {

    }

    @Override
    public void addMarker(org.oscim.layers.marker.MarkerItem marker) {

    }

    @Override
    public void removeMarker(org.oscim.layers.marker.MarkerItem marker) {

    }

    @Override
    public void end() {

    }

    @Override
    public Object getKey() {
        // Returns the instance itself, so callers still get a non-null object to synchronize on.
        return this;
    }
}
