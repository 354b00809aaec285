package com.alririx.trac.layer;

import com.alririx.trac.GeoPosition;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.VehicleTracker;

import org.oscim.renderer.bucket.SymbolItem;
import org.oscim.renderer.bucket.RenderBucket;
import org.oscim.renderer.bucket.SymbolBucket;

/**
 * Draws one tracker: a marker at its position, the trail segment, and a line from the position to
 * the position point. The lines go into lineBucket and the marker into symbolBucket, which lineBucket links.
 */
class TrackLineItem
{
    final TrackLayer layer;
    private org.oscim.core.MapPosition mapPosition;
    private org.oscim.core.GeometryBuffer lineBuffer;
    private VehicleTracker trackSource;
    private org.oscim.layers.marker.MarkerSymbol currentStyle;
    private org.oscim.layers.marker.MarkerSymbol defaultStyle;
    private final SymbolBucket symbolBucket;
    private final org.oscim.renderer.bucket.LineBucket lineBucket;

    TrackLineItem(TrackLayer layer, VehicleTracker source, org.oscim.layers.marker.MarkerSymbol currentStyle, org.oscim.layers.marker.MarkerSymbol defaultStyle, org.oscim.layers.vector.geometries.Style options)
    {
        super();
        this.layer = layer;
        mapPosition = new org.oscim.core.MapPosition();
        lineBuffer = new org.oscim.core.GeometryBuffer(128, 4);
        trackSource = source;
        this.currentStyle = currentStyle;
        this.defaultStyle = defaultStyle;
        symbolBucket = new SymbolBucket();
        lineBucket = new org.oscim.renderer.bucket.LineBucket(0);
        lineBucket.line = new org.oscim.theme.styles.LineStyle(0, options.strokeColor, options.strokeWidth);
        lineBucket.next = symbolBucket;
    }

    public RenderBucket render(org.oscim.renderer.GLViewport viewport, org.oscim.core.Box viewBox)
    {
        symbolBucket.clearItems();
        // The marker is added before the lines; all three share the bucket returned through
        // lineBucket.
        addLocationMarker(viewport, viewBox);
        addTrackLine(viewport, viewBox);

        return lineBucket;
    }

    /**
     * Draw location marker pointing towards heading.
     */
    private void addLocationMarker(org.oscim.renderer.GLViewport viewport, org.oscim.core.Box viewBox)
    {
        GeoPosition position = trackSource.getPosition();
        if (position != null)
        {
            org.oscim.layers.marker.MarkerSymbol pointerStyle;
            // addTrack passes candleStyle as currentStyle and arrowStyle as defaultStyle. So a fix
            // with a heading gets the candle style, and one without gets the arrow style.
            if (position.heading == null)
            {
                pointerStyle = defaultStyle;
            } else
            {
                pointerStyle = currentStyle;
            }
            SymbolItem symbol = SymbolItem.pool.get();
            final double mercatorNormalizationFactor = org.oscim.core.Tile.SIZE * viewport.pos.scale;
            // The cast happens before the shift, so a factor of 1025.7 gives 1025, then 512. An x
            // beyond ±512 is moved by 1024; for example, 700 becomes -324.
            long mercatorNormalizationLong = (long) mercatorNormalizationFactor >> 1;
            float x = (float) ((org.oscim.core.MercatorProjection.longitudeToX(position.longitude) - viewport.pos.x) * mercatorNormalizationFactor);
            final float y = (float) ((org.oscim.core.MercatorProjection.latitudeToY(position.latitude) - viewport.pos.y) * mercatorNormalizationFactor);
            // Wrap the marker around the date line.
            if (x > mercatorNormalizationLong)
            {
                x -= (mercatorNormalizationLong << 1);
            } else if (x < -mercatorNormalizationLong)
            {
                x += (mercatorNormalizationLong << 1);
            }
            symbol.set(x, y, position.heading, pointerStyle.getBitmap(), true);
            symbol.billboard = pointerStyle.isBillboard();
            symbol.offset = pointerStyle.getHotspot();
            symbolBucket.pushSymbol(symbol);
        }
    }

    /**
     * Draw path line and endpoints.
     */
    private void addTrackLine(org.oscim.renderer.GLViewport viewport, org.oscim.core.Box viewBox)
    {
        TrailEnds trail = trackSource.getTrail();
        GeoPosition position = trackSource.getPosition();
        // Lines are rebuilt only when a trail end or the current position lies in the view box,
        // and only with a position to link. Otherwise the bucket holds just the marker.
        if (trail != null && position != null && (viewBox.contains(trail.start.getLongitude(), trail.start.getLatitude())
                || viewBox.contains(trail.end.getLongitude(), trail.end.getLatitude())
                || viewBox.contains(position.longitude, position.latitude)))
        {
            viewport.getMapPosition(mapPosition);
            mapPosition.scale *= org.oscim.core.Tile.SIZE; // translate normalized coordinates to pixel
            // Two separate pieces share lineBuffer: the trail goes to lineBucket before the buffer
            // is reused for the position link.
            lineBuffer.clear();
            lineBuffer.startLine();
            addGeoPoint(mapPosition, trail.start);
            addGeoPoint(mapPosition, trail.end);
            lineBucket.addLine(lineBuffer);
            lineBuffer.clear();
            lineBuffer.startLine();
            addLatLon(mapPosition, position.latitude, position.longitude);
            addGeoPoint(mapPosition, trackSource.getPositionPoint());
            lineBucket.addLine(lineBuffer);

        }
    }

    private void addGeoPoint(org.oscim.core.MapPosition mapPosition, org.oscim.core.GeoPoint geoPoint)
    {
        addLatLon(mapPosition, geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    private void addLatLon(org.oscim.core.MapPosition mapPosition, double latitude, double longitude)
    {
        // Coordinates are relative to mapPosition x/y and scaled by scale, which addTrackLine
        // multiplied by org.oscim.core.Tile.SIZE. For example, an offset of 0.001 at scale 256000 gives
        // 256.
        lineBuffer.addPoint((float) ((org.oscim.core.MercatorProjection.longitudeToX(longitude) - mapPosition.x)
                * mapPosition.scale), (float) ((org.oscim.core.MercatorProjection.latitudeToY(latitude) - mapPosition.y)
                * mapPosition.scale));
    }
}
