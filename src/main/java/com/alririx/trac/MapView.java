/*
 * Map widget that builds a fixed stack of overlay layers once in the constructor, swaps the base
 * tile layer between a road map and a land-use source, and switches a night theme. Callers reach
 * the vector layers only through ItemListener wrappers. Map events are fanned out by
 * MapEventDispatcher to listeners kept as weak references in the listeners list; addListener and
 * removeListener edit that list, and the dispatcher walks it and prunes it.
 */
package com.alririx.trac;

import android.content.Context;
import android.util.AttributeSet;

import com.alririx.trac.layer.DelegatingItemListener;
import com.alririx.trac.layer.FeatureLayer;
import com.alririx.trac.layer.ItemListener;
import com.alririx.trac.layer.SkyLayer;
import com.alririx.trac.layer.TrackLayer;
import com.alririx.trac.landuse.LanduseTileSourceFactory;
import com.alririx.trac.settings.MapType;
import com.alririx.trac.settings.Settings;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

import org.oscim.layers.vector.VectorLayer;

import tech.sigro.navigator.R;

public class MapView extends org.oscim.android.MapView {

    /**
     * Null until the constructor's setBaseMap call; setBaseMap reads it to decide how many layers
     * to remove.
     */
    private MapType baseMap = null;
    private boolean nightMode = false;
    /**
     * Holds WeakReference wrappers, so a listener with no other strong reference can be collected
     * and then stops getting events; MapEventDispatcher drops such cleared entries.
     */
    LinkedList listeners = new LinkedList<>();
    private VectorLayer workAreaLayer;
    private VectorLayer workAreaRarelyUpdateLayer;
    private VectorLayer trackLayer;
    private VectorLayer trackRarelyUpdateLayer;
    private VectorLayer navigationLayer;
    private org.oscim.layers.marker.ItemizedLayer routeLayer;
    private TrackLayer vehicleLayer;
    private SkyLayer nightModeLayer;
    private org.oscim.android.ScaleBarLayer scaleBar;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        org.oscim.map.Layers layers = map().layers();

        layers.add(new FeatureLayer(map()));
        workAreaLayer = new VectorLayer(map());
        workAreaRarelyUpdateLayer = new VectorLayer(map());
        layers.add(workAreaLayer);
        layers.add(workAreaRarelyUpdateLayer);
        trackLayer = new VectorLayer(map());
        trackRarelyUpdateLayer = new VectorLayer(map());
        layers.add(trackLayer);
        layers.add(trackRarelyUpdateLayer);
        navigationLayer = new VectorLayer(map());
        layers.add(navigationLayer);
        routeLayer = new org.oscim.layers.marker.ItemizedLayer(map(), null);
        layers.add(routeLayer);

        vehicleLayer = new TrackLayer(map());
        layers.add(vehicleLayer);
        nightModeLayer = new SkyLayer(map());
        layers.add(nightModeLayer);

        // Add scale bar
        scaleBar = new org.oscim.android.ScaleBarLayer(this);
        // Each localized unit gets a leading space so it does not touch the number.
        scaleBar.setUnitText(org.oscim.android.ScaleBarUnit.METER, " " + context.getString(R.string.unit_meter_short));
        scaleBar.setUnitText(org.oscim.android.ScaleBarUnit.KILOMETER, " " + context.getString(R.string.unit_kilometer_short));
        scaleBar.setUnitText(org.oscim.android.ScaleBarUnit.CENTIMETER, " " + context.getString(R.string.unit_centimeter_short));
        scaleBar.setUnitText(org.oscim.android.ScaleBarUnit.FOOT, " " + context.getString(R.string.unit_foot_short));
        scaleBar.setUnitText(org.oscim.android.ScaleBarUnit.MILE, " " + context.getString(R.string.unit_mile_short));
        layers.add(scaleBar);

        // Runs while baseMap is still null, so nothing is removed before the first base layer goes
        // in.
        setBaseMap(MapType.roadMap);

        map().events.bind(new MapEventDispatcher(this));
    }

    public MapView(Context context) {
        this(context, null);
    }

    public TrackLayer getVehicleLayer()
    {
        return vehicleLayer;
    }

    /**
     * Each call builds a new wrapper around the same layer, so two calls return distinct objects.
     */
    public ItemListener getWorkAreaLayer()
    {
        return new DelegatingItemListener(workAreaLayer, null);
    }

    public ItemListener getWorkAreaRarelyUpdateLayer()
    {
        return new DelegatingItemListener(workAreaRarelyUpdateLayer, null);
    }

    public ItemListener getTrackLayer()
    {
        return new DelegatingItemListener(trackLayer, null);
    }

    public ItemListener getTrackRarelyUpdateLayer()
    {
        return new DelegatingItemListener(trackRarelyUpdateLayer, null);
    }

    public org.oscim.layers.MapEventLayer getEventLayer() {
        return map().getEventLayer();
    }

    public ItemListener getNavigationLayer()
    {
        // The only wrapper that is given the route marker layer as its second argument.
        return new DelegatingItemListener(navigationLayer, routeLayer);
    }

    public void setNightMode(boolean nightMode_) {
        nightModeLayer.setNightMode(nightMode_);
        map().setTheme(nightMode_ ? org.oscim.theme.VtmThemes.DEFAULT_INVERTED : org.oscim.theme.VtmThemes.DEFAULT);
        // Stored so setBaseMap can re-apply the matching theme after it swaps the base layer.
        nightMode = nightMode_;
    }

    public void setMaxZoom(int zoomLevel) {
        // Scale is a power of two: zoomLevel 18 gives 1 << 18 = 262144. Keep zoomLevel at 30 or
        // below, because 31 yields a negative int and Java masks larger shift counts to five bits.
        int maxZoom = 1 << zoomLevel;
        map().viewport().setMaxScale(maxZoom);
    }

    public void setBaseMap(MapType type_) {
        org.oscim.tiling.TileSource ts = null;
        org.oscim.map.Layers layers = map().layers();

        // Drop the layers added for the previous base map
        if (baseMap != null) {
            layers.remove(1);
        }

        // After the base layer is removed, the building and label layers inserted at index 2 below
        // have shifted to index 1, so two more remove(1) calls take them out. These counts must
        // match what the insertion branch adds.
        if (baseMap == MapType.roadMap) {
            layers.remove(1);
            layers.remove(1);

        }

        // Any type the switch does not match leaves ts null.
        switch (type_) {
            case noMap:
                ts = new LanduseTileSourceFactory();
                break;

            case roadMap:

                ts = new org.oscim.tiling.source.oscimap4.OSciMap4TileSource(Settings.getTilesUrl());
                break;
        }

        org.oscim.layers.tile.vector.VectorTileLayer mapLayer = new org.oscim.layers.tile.vector.OsmTileLayer(map());
        mapLayer.setTileSource(ts);

        map().setBaseMap(mapLayer);

        if(type_ == MapType.roadMap)
        {
            // Both layers are inserted at index 2, so the building layer, inserted second, ends up
            // ahead of the label layer.
            layers.add(2, new org.oscim.layers.tile.vector.labeling.LabelLayer(map(), mapLayer));
            layers.add(2, new org.oscim.layers.tile.buildings.BuildingLayer(map(), mapLayer));
        }

        map().setTheme(nightMode ? org.oscim.theme.VtmThemes.DEFAULT_INVERTED : org.oscim.theme.VtmThemes.DEFAULT);

        // The minimum scale is 1 << 2 = 4 for the road map and 1 << 10 = 1024 otherwise, so the
        // other base maps cannot be zoomed out as far.
        map().viewport().setMinScale(1 << (type_ == MapType.roadMap ? 2 : 10));

        baseMap = type_;
    }

    public void showScaleBar() {
        scaleBar.setVisible(true);
    }

    public void hideScaleBar() {
        scaleBar.setVisible(false);
    }

    /**
     * There is no duplicate check: a listener added twice gets each event twice and must be
     * removed twice.
     */
    public void addListener(LayerUpdateListener listener) {
        listeners.add(new WeakReference(listener));
    }

    public void removeListener(LayerUpdateListener listener) {

        // Compares by identity and removes only the first match; cleared references are skipped
        // here and left for the dispatcher to prune.
        for (ListIterator iter = listeners.listIterator(); iter.hasNext(); ) {

            LayerUpdateListener refListener = (LayerUpdateListener) ((WeakReference) iter.next()).get();

            if (refListener == null) {
                continue;
            }

            if (refListener == listener) {
                iter.remove();
                break;
            }

        }
    }
}
