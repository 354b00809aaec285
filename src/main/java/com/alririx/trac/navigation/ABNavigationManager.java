/*
 * Builds and follows an A–B guidance line set for a vehicle on the map. Placing point A and then
 * point B turns the recorded trackPoints into a simplified, smoothed base line extended at both
 * ends. Parallel offset lines are then added at lineSpacing on each side, all kept in routeMap by
 * index. State comes only from which of the A and B markers exist. Listeners receive state changes
 * as ordinals and distance updates. Map overlays are changed while holding
 * navigationLayer.getKey() and committed with end().
 */
package com.alririx.trac.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alririx.guide.Feature;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.Callback;
import com.alririx.trac.GeoPosition;
import com.alririx.trac.LayerUpdateListener;
import com.alririx.trac.MapView;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.VehicleTracker;
import com.alririx.trac.layer.ItemListener;
import com.alririx.trac.settings.LightbarSmoothingMode;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.storage.TrackStorage;
import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.PolygonSimplifier;
import com.alririx.trac.util.PolylineSimplifier;
import com.alririx.trac.util.UiUtils;
import com.alririx.trac.units.UnitManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import tech.sigro.navigator.R;

public class ABNavigationManager implements NavigationHost
{

    final static String TAG = ABNavigationManager.class.getName();
    /**
     * Number of offset lines built on each side when B is placed. calculateRoute also averages
     * sideLineCount + 1 end segments.
     */
    private final int sideLineCount = 1;
    /**
     * Line-bar smoothing factor from alphaFor, taken from the lightbar smoothing setting at
     * construction.
     */
    float alpha = 1.0f;
    private final int maxRoutePoints = 5;
    org.oscim.layers.marker.MarkerItem pointA;
    private org.oscim.layers.marker.MarkerItem pointB;
    private org.oscim.layers.marker.MarkerSymbol markerA, markerB;
    org.oscim.layers.vector.geometries.Style offsetLineStyle;
    org.oscim.layers.vector.geometries.Style currentLineStyle;
    org.oscim.layers.vector.geometries.Style baseLineStyle;
    boolean nightMode;
    /**
     * routeMap key of the line being followed. getLine reads it, updateMarkers labels currentIndex
     * - 1, currentIndex and currentIndex + 1 from it, and placePointB resets it to 0.
     */
    int currentIndex;
    boolean closedShape = false;
    /**
     * While false, placePointB only shows the A–B distance toast; reset sets it back to false.
     */
    boolean pointBAllowed = false;
    /**
     * Null means no heading difference is known; reset() returns it to null.
     */
    Double headingDifference = null;
    /**
     * offset is sent to listeners together with headingDifference; lineSpacing is the gap between
     * neighbouring lines, set by setDistanceOffset.
     */
    double offset, lineSpacing;
    /**
     * Raw set of NavigationListener objects, so a listener added twice is held and notified once.
     */
    private Set listeners = new HashSet();
    private final VehicleTracker locationProvider;
    private MapView mapView;
    private TrackStorage storage;
    Context context;
    TreeMap<Integer, NavigationLine> routeMap;
    /**
     * calculateRoute replaces this list with its simplified form, and buildTrack saves that form.
     */
    List trackPoints = new ArrayList();
    ItemListener navigationLayer;
    private PolygonSimplifier smoother;
    /**
     * Three reusable markers labelling the current, previous and next line; updateMarkers redraws
     * their icons and placeMarkerOnEdge positions them.
     */
    org.oscim.layers.marker.MarkerItem currentMarker = new org.oscim.layers.marker.MarkerItem("", "", new org.oscim.core.GeoPoint(0,0));
    org.oscim.layers.marker.MarkerItem previousMarker = new org.oscim.layers.marker.MarkerItem("", "", new org.oscim.core.GeoPoint(0,0));
    org.oscim.layers.marker.MarkerItem nextMarker = new org.oscim.layers.marker.MarkerItem("", "", new org.oscim.core.GeoPoint(0,0));
    double pointBDistance;
    private TrackEventListener locationListener = new PositionUpdateListener(this);
    private ViewGroup markerView;
    private TextView markerLabel;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);
    private LayerUpdateListener mapListener = new MapEventListener(this);

    /**
     * Static, yet rebuilt by every constructor; setNightMode derives the active styles from them.
     */
    private static org.oscim.layers.vector.geometries.Style greyStyle;
    private static org.oscim.layers.vector.geometries.Style redStyle;
    private static org.oscim.layers.vector.geometries.Style greenStyle;

    public ABNavigationManager(VehicleTracker locationProvider, final MapView mapView, Context context, boolean closedShape)
    {
        this.context = context;
        this.locationProvider = locationProvider;
        this.mapView = mapView;
        this.closedShape = closedShape;
        navigationLayer = mapView.getNavigationLayer();
        pointBDistance = UnitManager.getInstance(context).scaleLength();
        storage = AgroApplication.getInstance().getStorageManager();
        routeMap = new TreeMap();
        // Positions are received from construction onward, and release removes this listener.
        locationProvider.addListener(locationListener);
        Resources res = context.getResources();
        Bitmap markerA_bmp = UiUtils.scaleBitmap(BitmapFactory.decodeResource(res, R.drawable.marker_a), UiUtils.getFloatResource(context.getResources(), R.dimen.image_scale_factor));
        Bitmap markerB_bmp = UiUtils.scaleBitmap(BitmapFactory.decodeResource(res, R.drawable.marker_b), UiUtils.getFloatResource(context.getResources(), R.dimen.image_scale_factor));
        markerA = new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(markerA_bmp), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
        markerB = new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(markerB_bmp), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
        alpha = alphaFor(Settings.getLightbarSmoothing());
        Settings.getPreferences().registerOnSharedPreferenceChangeListener(prefsListener);
        // Offset lines are grey and the current line red, both at width 3; the base line is green
        // at width 4.
        greyStyle = org.oscim.layers.vector.geometries.Style.builder().strokeColor(res.getColor(R.color.line_grey)).strokeWidth(3.0f).build();
        redStyle = org.oscim.layers.vector.geometries.Style.builder().strokeColor(res.getColor(R.color.line_red)).strokeWidth(3.0f).build();
        greenStyle = org.oscim.layers.vector.geometries.Style.builder().strokeColor(res.getColor(R.color.line_green)).strokeWidth(4.0f).build();
        offsetLineStyle = greyStyle;
        currentLineStyle = redStyle;
        baseLineStyle = greenStyle;

        // Must follow the style setup, because setNightMode replaces the active styles from the
        // static ones and reloads existing lines.
        loadNightMode();
        smoother = new PolygonSimplifier();
        // Builds the marker icons for currentIndex 0, labelled left 1, 0 and right 1.
        updateMarkers();
        mapView.addListener(mapListener);
    }

    @Override
    public boolean isRunning()
    {
        // Running means both A and B are set; ready means neither is.
        return getState() == PointState.pointB;
    }

    @Override
    public boolean isReady()
    {
        return getState() == PointState.noPoints;
    }

    @Override
    public NavigationLine getLine()
    {
        // Gives null when no line exists at currentIndex, e.g. before B is placed.
        return routeMap.get(currentIndex);
    }

    @Override
    public void release()
    {
        // Detaches from the map and the tracker first; reset then clears overlays and notifies
        // listeners.
        mapView.removeListener(mapListener);
        locationProvider.removeListener(locationListener);
        reset();
    }

    @Override
    public Fragment getFragment(FragmentManager manager)
    {
        // Reuses a fragment already registered under the navigation_manager tag, and points it at
        // this manager in either case.
        Fragment navFragment = manager.findFragmentByTag("navigation_manager");
        if (navFragment == null)
        {
            navFragment = new NavigationFragment();
        }

        ((NavigationFragment) navFragment).setManager(this);
        return navFragment;
    }

    @Override
    public void setDistanceOffset(double toolWidth, double overlap)
    {
        // Spacing to the next line is the tool width less the overlap, e.g. 24 and 6 give 18. A
        // result of 0.00001 or less (overlap as wide as the tool) falls back to the width.
        lineSpacing = toolWidth - overlap;
        if (lineSpacing <= 0.00001)
        {
            lineSpacing = toolWidth;
        }
    }

    @Override
    public void addListener(NavigationListener listener)
    {
        // A new listener receives the current offset and heading difference before it is added.
        listener.onDistanceUpdate(offset, headingDifference);
        listeners.add(listener);
    }

    public void removeListener(NavigationListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void stop()
    {
        // Drops listeners only; points, lines and the tracker listener stay in place.
        listeners.clear();
    }

    @Override
    public void setNavigationLayer(ItemListener layer)
    {
        // Overlays are removed from the old layer and committed with end() before switching. A, B
        // and every line are then re-added to the new layer under its lock.
        clearOverlays();
        navigationLayer.end();
        navigationLayer = layer;
        synchronized (layer.getKey())
        {
            if (pointA != null)
            {
                layer.addMarker(pointA);
            }
            if (pointB != null)
            {
                layer.addMarker(pointB);
            }

            for (NavigationLine line : routeMap.values())
            {
                layer.addItem(line.getOverlayLayer());
            }
            layer.end();
        }

    }

    public void saveTrack()
    {
        // Saves only when both points are set, because buildTrack reads pointA and pointB.
        if (getState() == PointState.pointB)
        {
            Feature feature = buildTrack();
            storage.saveGuide(feature);
        }
    }

    @Override
    public void loadTrack(long trackId, Callback callback)
    {
        // The load result goes to a GuideLoadCallback wrapping this manager and the caller's
        // callback.
        storage.loadGuide(trackId, new GuideLoadCallback(this,callback));
    }

    public PointState getState()
    {
        // Without A the state is noPoints, with A but no B it is pointA, and with both it is
        // pointB; pointBCanBeSet is never returned here.
        if (pointA == null)
        {
            return PointState.noPoints;
        } else if (pointB == null)
        {
            return PointState.pointA;
        } else
        {
            return PointState.pointB;
        }
    }

    public void setPointA()
    {
        final GeoPosition position = locationProvider.getPosition();
        // Without a known position a toast is shown and nothing changes.
        if (position == null)
        {
            Toast.makeText(context, context.getResources().getString(R.string.location_unknown), Toast.LENGTH_SHORT).show();
            Log.i("ABNavigationManager", "Location unknown in call to setPointA");
        } else
        {
            placePointA(position.toPoint());
        }
    }

    public void setPointB()
    {
        final GeoPosition position = locationProvider.getPosition();
        // Same position check as setPointA; placePointB still applies the pointBAllowed rule.
        if (position == null)
        {
            Toast.makeText(context, context.getResources().getString(R.string.location_unknown), Toast.LENGTH_SHORT).show();
            Log.i("ABNavigationManager", "Location unknown in call to setPointA");
        } else
        {
            placePointB(position.toPoint());
        }
    }

    /**
     * Overlays are cleared while the points and routeMap still reference them, and only then is
     * the data dropped. Listeners receive offset 0 with no heading, then old state → noPoints.
     */
    public void reset()
    {
        PointState oldState = getState();
        clearOverlays();
        navigationLayer.end();
        routeMap.clear();
        trackPoints.clear();
        pointA = null;
        pointB = null;
        // A new B cannot be placed until pointBAllowed is set again.
        pointBAllowed = false;
        offset = 0.0;
        headingDifference = null;
        notifyDistance(offset, headingDifference);
        notifyStateChanged(oldState, PointState.noPoints);
    }

    void placePointA(org.oscim.core.GeoPoint location)
    {
        pointA = new org.oscim.layers.marker.MarkerItem("", "", location);
        pointA.setMarker(markerA);
        navigationLayer.addMarker(pointA);
        // The reported transition is always noPoints → pointA, not worked out from getState.
        notifyStateChanged(PointState.noPoints, PointState.pointA);
    }

    void placePointB(org.oscim.core.GeoPoint location)
    {
        // When B is not yet allowed, a long toast with the A–B distance text from UnitManager is
        // shown and nothing else happens.
        if (!pointBAllowed)
        {
            Toast toast = Toast.makeText(context, UnitManager.getInstance(context).distanceBetweenAB(), Toast.LENGTH_LONG);
            toast.show();
        } else
        {
            // Markers and lines are added under the layer lock, and the end() after the block
            // commits them in one step.
            synchronized (navigationLayer.getKey())
            {
                pointB = new org.oscim.layers.marker.MarkerItem("", "", location);
                pointB.setMarker(markerB);
                navigationLayer.addMarker(pointB);
                // The base line uses baseLineStyle, is stored at index 0 and becomes the current
                // line.
                NavigationLine current = calculateRoute(baseLineStyle);
                routeMap.put(0, current);
                navigationLayer.addItem(current.getOverlayLayer());

                currentIndex = 0;
                NavigationLine line = current;
                // Each pass offsets the previous line on each side by lineSpacing, so with
                // sideLineCount 1 the map holds -1, 0 and 1. If an offset returns null, that side
                // shows a toast and stays null in later passes, so no further lines are added on
                // that side.
                int i = 1;
                for (; i <= sideLineCount; i++)
                {
                    if (line != null)
                    {
                        line = line.createOffsetLine(true, lineSpacing, offsetLineStyle);
                    }
                    if (line != null)
                    {
                        routeMap.put(i, line);
                        navigationLayer.addItem(line.getOverlayLayer());
                    } else
                    {
                        showCantBeSetToast(context);
                    }
                    if (current != null)
                    {
                        current = current.createOffsetLine(false, lineSpacing, offsetLineStyle);
                    }
                    if (current != null)
                    {
                        routeMap.put(-i, current);
                        navigationLayer.addItem(current.getOverlayLayer());
                    } else
                    {
                        showCantBeSetToast(context);
                    }
                }
            }
            navigationLayer.end();
            // Reported as pointBCanBeSet → pointB, and the track is then saved straight away.
            notifyStateChanged(PointState.pointBCanBeSet, PointState.pointB);
            saveTrack();
        }
    }

    private void clearOverlays()
    {
        // Removes A, B, every route line and the three line markers from the current layer; both
        // callers call end() afterwards to commit.
        if (pointA != null)
        {
            navigationLayer.removeMarker(pointA);
        }
        if (pointB != null)
        {
            navigationLayer.removeMarker(pointB);
        }
        for (NavigationLine line : routeMap.values())
        {
            navigationLayer.removeItem(line.getOverlayLayer());
        }
        removeMarkers();
    }

    private Feature buildTrack()
    {
        // Needs non-null pointA and pointB. The shape joins trackPoints with both points and the
        // closedShape flag, stamped with the current time.
        Feature feature = new Feature().setShape(TrackConverter.toTrackPoints(trackPoints, closedShape, pointA.getPoint(), pointB.getPoint()));
        feature.type = 0;
        feature.timestamp = System.currentTimeMillis();
        return feature;
    }

    void notifyStateChanged(PointState from, PointState to)
    {
        // States are sent as ordinals, so reordering PointState changes the values listeners
        // receive.
        for (Object listener1 : listeners) {
            ((NavigationListener) listener1).onPointStateChanged(from.ordinal(), to.ordinal());
        }
    }

    void notifyDistance(double distance, Double headingDifference)
    {
        for (Object listener1 : listeners) {
            ((NavigationListener) listener1).onDistanceUpdate(distance, headingDifference);
        }
    }

    private static void showCantBeSetToast(Context context)
    {
        Toast.makeText(context, R.string.ab_cant_be_set, Toast.LENGTH_SHORT).show();
    }

    /**
     * Simplifies and smooths the recorded track. Each end is then extended by 20 points 100 m
     * apart, along the mean bearing of the last or first sideLineCount + 1 segments.
     */
    private NavigationLine calculateRoute(org.oscim.layers.vector.geometries.Style style)
    {
        List lastPoints = new ArrayList();
        List firstPoints = new ArrayList();
        // trackPoints itself is replaced, so the saved track uses the simplified points too.
        trackPoints = PolylineSimplifier.simplify(trackPoints, 0.01);
        double endBearing = 0.0, startBearing = 0.0;
        com.vividsolutions.jts.geom.Coordinate[] rawRoutePoints = new com.vividsolutions.jts.geom.Coordinate[trackPoints.size()];
        for (int i = 0; i < trackPoints.size(); i++)
        {
            // Latitude goes into x and longitude into y; the bearing and GeoPoint calls below read
            // them back in that order.
            rawRoutePoints[i] = new com.vividsolutions.jts.geom.Coordinate(((org.oscim.core.GeoPoint) trackPoints.get(i)).getLatitude(), ((org.oscim.core.GeoPoint) trackPoints.get(i)).getLongitude());
        }
        rawRoutePoints = smoother.simplify(rawRoutePoints);
        rawRoutePoints = GeoMath.smooth(rawRoutePoints, 5);
        // At most sideLineCount + 1 and at most the number of segments, e.g. 2 for 5 points and 1
        // for 2 points.
        int count = Math.min(sideLineCount + 1, rawRoutePoints.length - 1);
        double[] endBearings = new double[count];
        for (int i = 0; i < count; i++)
        {
            // End bearings follow the direction of travel, from point index - 1 to index, over the
            // last count segments.
            int index = rawRoutePoints.length - 1 - i;
            endBearings[i] = GeoMath.bearing(rawRoutePoints[index - 1].x, rawRoutePoints[index - 1].y,
                    rawRoutePoints[index].x, rawRoutePoints[index].y);
        }
        endBearing = GeoMath.average(endBearings);
        count = Math.min(sideLineCount + 1, rawRoutePoints.length - 1);
        double[] startBearings = new double[count];
        for (int i = 0; i < count; i++)
        {
            // Start bearings point backwards, from point i + 1 to i, so stepping along
            // startBearing moves away from the start of the track.
            startBearings[i] = GeoMath.bearing(rawRoutePoints[i + 1].x, rawRoutePoints[i + 1].y,
                    rawRoutePoints[i].x, rawRoutePoints[i].y);
        }
        startBearing = GeoMath.average(startBearings);
        org.oscim.core.GeoPoint point = new org.oscim.core.GeoPoint(rawRoutePoints[0].x, rawRoutePoints[0].y);
        // 20 steps of 100 m give a 2 km extension. Reversing firstPoints keeps the route ordered
        // from the outer start point to the outer end point.
        for (int i = 0; i < 20; i++)
        {
            point = GeoMath.offsetPoint(point, startBearing, 100.0);
            firstPoints.add(point);
        }
        Collections.reverse(firstPoints);
        point = new org.oscim.core.GeoPoint(rawRoutePoints[rawRoutePoints.length - 1].x, rawRoutePoints[rawRoutePoints.length - 1].y);
        for (int i = 0; i < 20; i++)
        {
            point = GeoMath.offsetPoint(point, endBearing, 100.0);
            lastPoints.add(point);
        }
        List routePoints = new ArrayList();
        routePoints.addAll(firstPoints);
        for (com.vividsolutions.jts.geom.Coordinate raw : rawRoutePoints)
        {
            routePoints.add(new org.oscim.core.GeoPoint(raw.x, raw.y));
        }
        routePoints.addAll(lastPoints);
        return new NavigationLine(context, routePoints, style);
    }

    private void loadNightMode()
    {
        nightMode = Settings.isNightMode();
        setNightMode(nightMode);
    }

    static int maxLineIndex(double lineSpacing)
    {
        // Whole spacings in 4000, truncated, e.g. a spacing of 18 gives 222.
        return (int) (4000.0 / lineSpacing);
    }

    void setNightMode(boolean nightMode)
    {
        this.nightMode = nightMode;
        // Night mode uses inverted copies of the static styles. Every existing line then calls
        // reloadStyle under the layer lock, and end() commits the redraw.
        if (nightMode)
        {
            baseLineStyle = UiUtils.invertTileColors(greenStyle);
            currentLineStyle = UiUtils.invertTileColors(redStyle);
            offsetLineStyle = UiUtils.invertTileColors(greyStyle);
        } else
        {
            baseLineStyle = greenStyle;
            currentLineStyle = redStyle;
            offsetLineStyle = greyStyle;
        }
        synchronized (navigationLayer.getKey())
        {
            for (NavigationLine line : routeMap.values())
            {
                line.reloadStyle();
            }
            navigationLayer.end();
        }
    }

    final void placeMarkerOnEdge(org.oscim.map.ViewController mapPosition, int lineNumber, org.oscim.layers.marker.MarkerItem marker)
    {
        // Moves the marker to where line lineNumber crosses the bottom screen edge, from (0,
        // height) to (width, height). Segments are tried in order and the first crossing wins;
        // with no crossing the marker is removed. Nothing happens if no line has that index.
        NavigationLine nav = routeMap.get(lineNumber);
        if (nav != null)
        {
            final int screenWidth = mapPosition.getWidth();
            final int screenHeight = mapPosition.getHeight();
            final org.oscim.core.GeoPoint p1 = mapPosition.fromScreenPoint(0.0f, screenHeight);
            final org.oscim.core.GeoPoint p2 = mapPosition.fromScreenPoint(screenWidth, screenHeight);
            org.oscim.core.GeoPoint intersection = null;
            List routePoints = nav.getPoints();
            for (int i = 1; i < routePoints.size(); i++)
            {
                intersection = GeoMath.lineIntersection(p1, p2, (org.oscim.core.GeoPoint) routePoints.get(i), (org.oscim.core.GeoPoint) routePoints.get(i - 1));
                if (intersection != null)
                {
                    synchronized (navigationLayer.getKey())
                    {
                        // The marker is taken off the layer, moved and added back, all under the
                        // lock.
                        navigationLayer.removeMarker(marker);
                        marker.setPoint(intersection);
                        navigationLayer.addMarker(marker);
                        break;
                    }

                }
            }
            if (intersection == null)
            {
                synchronized (navigationLayer.getKey())
                {
                    navigationLayer.removeMarker(marker);
                }
            }
        }
    }

    final void updateMarkers()
    {
        // The layout is inflated, measured and laid out once, then reused for all three icons: the
        // additional background for currentIndex - 1 and + 1, then the current background for
        // currentIndex.
        if (markerView == null)
        {
            markerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.inc_line_marker, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            markerView.setLayoutParams(layoutParams);
            markerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            markerView.setDrawingCacheEnabled(true);
            markerLabel = (TextView) markerView.getChildAt(0);
        }
        markerLabel.setBackgroundResource(R.drawable.line_marker_additional);
        // The cache is destroyed before each label change so getDrawingCache renders the new text;
        // createBitmap copies it before the next destroy.
        markerView.destroyDrawingCache();
        markerLabel.setText(getLineNumberLabel(context, currentIndex - 1));
        //little hack: drawingCache is built by system when found its absence in getDrawingCache method
        Bitmap bitmap = Bitmap.createBitmap(markerView.getDrawingCache());
        org.oscim.layers.marker.MarkerSymbol icon = new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(bitmap), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
        previousMarker.setMarker(icon);
        markerView.destroyDrawingCache();
        markerLabel.setText(getLineNumberLabel(context, currentIndex + 1));
        bitmap = Bitmap.createBitmap(markerView.getDrawingCache());
        icon = new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(bitmap), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
        nextMarker.setMarker(icon);
        markerView.destroyDrawingCache();
        markerLabel.setBackgroundResource(R.drawable.line_marker_current);
        markerLabel.setText(getLineNumberLabel(context, currentIndex));
        bitmap = Bitmap.createBitmap(markerView.getDrawingCache());
        icon = new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(bitmap), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
        currentMarker.setMarker(icon);
    }

    private void removeMarkers()
    {
        synchronized (navigationLayer.getKey())
        {
            navigationLayer.removeMarker(currentMarker);
            navigationLayer.removeMarker(previousMarker);
            navigationLayer.removeMarker(nextMarker);
        }
    }

    static float alphaFor(LightbarSmoothingMode mode)
    {
        // no gives 0.9, medium 0.5 and strong 0.25; any other mode keeps 0.75.
        float result = 0.75f;
        switch (mode) {
            case no:
                result = 0.9f;
                break;
            case medium:
                result = 0.5f;
                break;
            case strong:
                result = 0.25f;
                break;
        }
        return result;

    }

    private static String getLineNumberLabel(Context context, int line)
    {
        String result;
        // 0 shows plain 0. A negative index uses the left string with its absolute value, e.g. -2
        // becomes left 2, and a positive index uses the right string.
        if (line == 0)
        {
            result = String.valueOf(0);
        } else if (line < 0)
        {
            result = context.getString(R.string.line_number_left, Math.abs(line));
        } else
        {
            result = context.getString(R.string.line_number_right, line);
        }
        return result;
    }

}
