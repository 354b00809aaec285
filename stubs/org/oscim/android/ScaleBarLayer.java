// Stand-in for the map renderer's scale-bar layer: keeps the unit labels and the visibility.
package org.oscim.android;

import java.util.EnumMap;
import java.util.Map;

public class ScaleBarLayer extends org.oscim.layers.Layer {
    public final Map<ScaleBarUnit, String> units = new EnumMap<>(ScaleBarUnit.class);
    public boolean visible = true;

    public ScaleBarLayer(MapView mapView) {
        super(mapView.map());
    }

    public void setUnitText(ScaleBarUnit unit, String text) {
        units.put(unit, text);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mMap.updateMap();
    }
}
