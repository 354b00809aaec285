/*
 * Wraps a list of GeoPoints as a styled map line and derives parallel lines from it.
 * createOffsetLine shifts each vertex sideways by a fixed distance, simplifies and smooths the
 * shifted curve, and returns null if the result crosses the source line or has fewer than two
 * points. projectPoint measures a position against the line. setStyle and reloadStyle restyle the
 * drawable that the map layer holds.
 */
package com.alririx.trac.navigation;

import android.content.Context;
import android.util.Log;

import com.alririx.trac.util.GeoMath;
import com.alririx.trac.util.PolygonSimplifier;
import com.alririx.trac.util.UiUtils;
import com.alririx.trac.util.LocationSample;

import java.util.ArrayList;
import java.util.List;

public class NavigationLine {

    /**
     * Serves only as the JTS geometry factory for the intersection test.
     */
    private com.vividsolutions.jts.geom.GeometryFactory intersector = new com.vividsolutions.jts.geom.GeometryFactory();
    private PolygonSimplifier curveSmoother = new PolygonSimplifier();
    private Context context;

    private List points;
    private org.oscim.layers.vector.geometries.Style style;
    private org.oscim.layers.vector.geometries.LineDrawable overlayLayer;

    private final int sampleCount = 5;

    public NavigationLine(Context context, List points, org.oscim.layers.vector.geometries.Style style) {
        this.context = context;
        this.points = points;
        this.style = style;

        this.overlayLayer = new org.oscim.layers.vector.geometries.LineDrawable(points);
        this.overlayLayer.setStyle(style);
    }

    /**
     * Builds the second JTS line with latitude as x and longitude as y, the same axis order as
     * aCoords, and reports whether the two lines share any point.
     */
    private boolean intersects(List points, com.vividsolutions.jts.geom.Coordinate[] aCoords){
        com.vividsolutions.jts.geom.Coordinate[] bCoords  = new com.vividsolutions.jts.geom.Coordinate[points.size()];

        for (int i = 0; i < points.size(); i++) {
            bCoords[i] = new com.vividsolutions.jts.geom.Coordinate(((org.oscim.core.GeoPoint)points.get(i)).getLatitude(), ((org.oscim.core.GeoPoint)points.get(i)).getLongitude());
        }

        return !intersector.createLineString(aCoords).intersection(intersector.createLineString(bCoords)).isEmpty();
    }

    public List getPoints() {
        return points;
    }

    public void setStyle(org.oscim.layers.vector.geometries.Style style) {
        overlayLayer.setStyle(style);
        this.style = style;
    }

    public org.oscim.layers.vector.geometries.Drawable getOverlayLayer() {
        return overlayLayer;
    }

    /**
     * Each call passes the stored style through invertTileColors and stores the result.
     */
    public void reloadStyle() {
        setStyle(UiUtils.invertTileColors(style));
    }

    public LocationSample projectPoint(org.oscim.core.GeoPoint point) {
        return GeoMath.nearestSample(point, points);
    }

    public NavigationLine createOffsetLine(boolean rightSide, double offset, org.oscim.layers.vector.geometries.Style style) {
        // Adding plus or minus 90 degrees to a segment bearing gives the perpendicular to the
        // right or to the left.
        final double sign = rightSide ? 90 : -90;
        org.oscim.core.GeoPoint p;

        double gaz = 0;
        com.vividsolutions.jts.geom.Coordinate[] pCoords  = new com.vividsolutions.jts.geom.Coordinate[points.size()];

        // Each vertex except the last is shifted along the perpendicular of the segment it starts.
        // With three points, vertex 0 uses the bearing 0→1 and vertex 1 uses 1→2.
        for (int i = 1; i < points.size(); i++) {
            gaz = GeoMath.bearing((org.oscim.core.GeoPoint) points.get(i - 1), (org.oscim.core.GeoPoint) points.get(i));
            p = GeoMath.offsetPoint((org.oscim.core.GeoPoint) points.get(i - 1), gaz + sign, offset);
            pCoords[i - 1] =  new com.vividsolutions.jts.geom.Coordinate(p.getLatitude(), p.getLongitude());
        }

        // The last vertex reuses the final segment's bearing. With a single point the loop never
        // runs and gaz stays 0. An empty list throws here.
        p = GeoMath.offsetPoint((org.oscim.core.GeoPoint) points.get(points.size()-1), gaz + sign, offset);
        pCoords[points.size() - 1] = new com.vividsolutions.jts.geom.Coordinate(p.getLatitude(), p.getLongitude());

        // Simplification runs before GeoMath.smooth with sampleCount 5, so the smoothing step
        // works on the reduced vertex set.
        com.vividsolutions.jts.geom.Coordinate[] sCoords = curveSmoother.simplify(pCoords);
        com.vividsolutions.jts.geom.Coordinate[] resCoords = GeoMath.smooth(sCoords, sampleCount);

        NavigationLine line = null;

        // An offset curve that crosses its source line is discarded.
        if(intersects(this.points, resCoords)){
            Log.i("NavigationLine", "curves are intersect");
        } else {
            List<org.oscim.core.GeoPoint> resPoint = new ArrayList<>();
            for (com.vividsolutions.jts.geom.Coordinate resCoord : resCoords) {
                // x holds latitude and y holds longitude, matching how the coordinates were built.
                resPoint.add(new org.oscim.core.GeoPoint(resCoord.x, resCoord.y));
            }

            if(resPoint.size() < 2) {
                Log.i("NavigationLine", "not enought points");
            } else {
                line = new NavigationLine(context, resPoint, style);
            }
        }

        // Null when the curve crossed its source or kept fewer than two points, so callers must
        // check.
        return line;
    }
}
