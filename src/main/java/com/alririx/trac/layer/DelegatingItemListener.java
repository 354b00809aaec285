/*
 * Adapts ItemListener to a VectorLayer and an ItemizedLayer. begin clears the vector layer and end
 * updates it, so the items added in between become visible. Markers skip that cycle.
 */
package com.alririx.trac.layer;

/**
 * Items go to delegate, and markers go to markerLayer. getKey returns the
 * delegate, so callers lock the same object that receives the items.
 */
public class DelegatingItemListener implements ItemListener {
    private org.oscim.layers.vector.VectorLayer delegate;
    org.oscim.layers.marker.ItemizedLayer markerLayer;

    public DelegatingItemListener(org.oscim.layers.vector.VectorLayer delegate, org.oscim.layers.marker.ItemizedLayer markerLayer) {
        this.delegate = delegate;
        this.markerLayer = markerLayer;
    }

    @Override
    public void addItem(org.oscim.layers.vector.geometries.Drawable item) {
        this.delegate.add(item);
    }

    @Override
    public void removeItem(org.oscim.layers.vector.geometries.Drawable item) {
        this.delegate.remove(item);
    }

    @Override
    public void begin() {
        // A begin and end pair with no adds in between leaves the vector layer empty.
        // AbstractChunkedBuffer clears layers this way.
        this.delegate.clear();
    }

    @Override
    public void addMarker(org.oscim.layers.marker.MarkerItem marker) {
        // Marker changes go straight to the marker layer and do not wait for end.
        this.markerLayer.addItem(marker);
    }

    @Override
    public void removeMarker(org.oscim.layers.marker.MarkerItem marker) {
        this.markerLayer.removeItem(marker);
    }

    @Override
    public void end() {
        this.delegate.update();
    }

    @Override
    public Object getKey() {
        return this.delegate;
    }
}
