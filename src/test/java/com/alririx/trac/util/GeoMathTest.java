package com.alririx.trac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.oscim.core.GeoPoint;

/** Known values of spherical geodesy (the worked examples of the usual great-circle formulas). */
public class GeoMathTest {
    /** One degree of arc on the sphere of GeoMath, in metres. */
    private static final double DEGREE = 6378137.0 * Math.PI / 180;

    private static double dms(double d, double m, double s) {
        return d + m / 60 + s / 3600;
    }

    @Test
    public void initialBearingFromLandsEndToJohnOGroats() {
        // 50°03′59″N 5°42′53″W to 58°38′38″N 3°04′12″W: 009°07′11″
        assertEquals(dms(9, 7, 11), GeoMath.bearing(dms(50, 3, 59), -dms(5, 42, 53), dms(58, 38, 38), -dms(3, 4, 12)), 0.0005);
        assertEquals(270, GeoMath.bearing(new GeoPoint(0, 1), new GeoPoint(0, 0)), 1e-9);
    }

    @Test
    public void destinationAlongAGreatCircle() {
        // 53°19′14″N 1°43′47″W, bearing 096°01′18″, 124.8 km on a 6371 km sphere: 53°11′18″N 0°08′00″E
        GeoPoint end = GeoMath.offsetPoint(new GeoPoint(dms(53, 19, 14), -dms(1, 43, 47)), dms(96, 1, 18), 124800 / 6371000.0 * 6378137.0);
        assertEquals(dms(53, 11, 18), end.getLatitude(), 0.0003);
        assertEquals(dms(0, 8, 0), end.getLongitude(), 0.0003);
        // and the map's own distance measures the same length back
        assertEquals(250, new GeoPoint(55.7, 37.5).sphericalDistance(GeoMath.offsetPoint(new GeoPoint(55.7, 37.5), 33, 250)), 0.01);
    }

    @Test
    public void signedDistanceToALineIsPositiveOnItsRight() {
        List<GeoPoint> northward = Arrays.asList(new GeoPoint(0, 0), new GeoPoint(0.001, 0), new GeoPoint(0.002, 0));
        LocationSample east = GeoMath.nearestSample(new GeoPoint(0.0015, 0.001), northward);
        assertEquals(0.001 * DEGREE, east.accuracy, 0.01);
        assertEquals(0.001, east.start.getLatitude(), 0);
        assertEquals(-0.001 * DEGREE, GeoMath.nearestSample(new GeoPoint(0.0005, -0.001), northward).accuracy, 0.01);
        GeoPoint snapped = GeoMath.snapToLine(new GeoPoint(0.0015, 0.001), northward);
        assertEquals(0.0015, snapped.getLatitude(), 1e-9);
        assertEquals(0, snapped.getLongitude(), 1e-9);
        // beyond the end the distance is to the end point
        assertEquals(0.001 * DEGREE, GeoMath.perpendicularDistance(new GeoPoint(0.003, 0), northward.get(0), northward.get(2)), 0.01);
    }

    @Test
    public void anglesAreaAndCrossings() {
        assertEquals(20, GeoMath.angleDifference(350, 10), 1e-9);
        assertEquals(-20, GeoMath.angleDifference(10, 350), 1e-9);
        assertEquals(180, GeoMath.headingDifference(90f, 270), 1e-9);
        // a heading right of the line is negative
        assertEquals(-10, GeoMath.headingDifference(10f, 0), 1e-9);
        // right triangle with legs of 0.001° at the equator
        assertEquals(DEGREE * DEGREE * 1e-6 / 2, GeoMath.triangleArea(0, 0, 0, 0.001, 0.001, 0), 0.5);
        GeoPoint crossing = GeoMath.lineIntersection(new GeoPoint(0, 0), new GeoPoint(1, 1), new GeoPoint(0, 1), new GeoPoint(1, 0));
        assertEquals(0.5, crossing.getLatitude(), 1e-12);
        assertNull(GeoMath.lineIntersection(new GeoPoint(0, 0), new GeoPoint(1, 0), new GeoPoint(0, 1), new GeoPoint(1, 1)));
    }

    @Test
    public void smoothingPassesThroughEveryPoint() {
        com.vividsolutions.jts.geom.Coordinate[] points = {new com.vividsolutions.jts.geom.Coordinate(0, 0),
                new com.vividsolutions.jts.geom.Coordinate(1, 1), new com.vividsolutions.jts.geom.Coordinate(2, 0)};
        com.vividsolutions.jts.geom.Coordinate[] curve = GeoMath.smooth(points, 5);
        assertEquals(11, curve.length);
        assertEquals(points[1], curve[5]);
        assertEquals(points[2], curve[10]);
        // the curve rises above the straight chords between the points
        assertEquals(0.424, curve[2].y, 1e-9);
    }
}
