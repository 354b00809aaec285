package com.alririx.trac.util;

import com.alririx.guide.Point2;
import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.location.LocationFix;

import java.util.ArrayList;
import java.util.List;

import org.oscim.core.GeoPoint;

/**
 * Geodesy helpers. Coordinates are latitude and longitude in degrees, bearings are degrees
 * clockwise from north, and distances and areas are in metres. Short distances are measured on a
 * plane tangent to the earth at the point of interest.
 */
public class GeoMath {
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Linear interpolation: t = 0 gives a, t = 1 gives b, and t = 2 extrapolates to 2b - a.
	 */
	public static double interpolate(double t, double a, double b) {
		return a + t * (b - a);
	}

	/**
	 * Point reached from start after distance metres along the great circle at the given bearing.
	 */
	public static GeoPoint offsetPoint(GeoPoint start, double bearing, double distance) {
		double lat = Math.toRadians(start.getLatitude());
		double angle = distance / EARTH_RADIUS;
		double course = Math.toRadians(bearing);
		double lat2 = Math.asin(Math.sin(lat) * Math.cos(angle) + Math.cos(lat) * Math.sin(angle) * Math.cos(course));
		double dLon = Math.atan2(Math.sin(course) * Math.sin(angle) * Math.cos(lat), Math.cos(angle) - Math.sin(lat) * Math.sin(lat2));
		return new GeoPoint(Math.toDegrees(lat2), start.getLongitude() + Math.toDegrees(dLon));
	}

	/**
	 * Initial bearing of the great circle from one point to the other, in [0, 360).
	 */
	public static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double phi1 = Math.toRadians(lat1), phi2 = Math.toRadians(lat2), dLon = Math.toRadians(lon2 - lon1);
		double deg = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(phi2),
				Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon)));
		return (deg + 360) % 360;
	}

	public static double bearing(GeoPoint from, GeoPoint to) {
		return bearing(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
	}

	/**
	 * Signed difference b - a in (-180, 180], e.g. a = 350, b = 10 gives 20.
	 */
	public static double angleDifference(float a, float b) {
		double d = ((b - a) % 360 + 360) % 360;
		return d > 180 ? d - 360 : d;
	}

	/**
	 * Heading relative to the line, in (-180, 180], positive when the vehicle points left of the
	 * line (as the light bar's turn state reads it); beyond ±90 the vehicle drives against it.
	 */
	public static Double headingDifference(Float heading, double lineBearing) {
		return angleDifference(heading, (float) lineBearing);
	}

	public static double average(double[] values) {
		double sum = 0;
		for (double value : values) {
			sum += value;
		}
		return sum / values.length;
	}

	public static double roundTo(double value, double step) {
		return Math.round(value / step) * step;
	}

	/**
	 * Metres east and north of (lat0, lon0).
	 */
	private static double[] toPlane(double lat0, double lon0, double lat, double lon) {
		return new double[] {Math.toRadians(lon - lon0) * EARTH_RADIUS * Math.cos(Math.toRadians(lat0)),
				Math.toRadians(lat - lat0) * EARTH_RADIUS};
	}

	/**
	 * Nearest point of segment a-b to p: {fraction along a-b, distance, side}. The side is positive
	 * when p lies right of the direction a to b.
	 */
	private static double[] project(double pLat, double pLon, double aLat, double aLon, double bLat, double bLon) {
		double[] a = toPlane(pLat, pLon, aLat, aLon);
		double[] b = toPlane(pLat, pLon, bLat, bLon);
		double dx = b[0] - a[0], dy = b[1] - a[1], length2 = dx * dx + dy * dy;
		double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / length2));
		return new double[] {t, Math.hypot(a[0] + t * dx, a[1] + t * dy), dx * a[1] - dy * a[0], 0};
	}

	/**
	 * Distance from p to the segment a-b.
	 */
	public static double perpendicularDistance(GeoPoint p, GeoPoint a, GeoPoint b) {
		return project(p.getLatitude(), p.getLongitude(), a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude())[1];
	}

	public static boolean isPointOnSegment(double px, double py, double ax, double ay, double bx, double by, double tolerance) {
		return project(px, py, ax, ay, bx, by)[1] <= tolerance;
	}

	/**
	 * Nearest segment of the polyline to p: the projection of p on it, plus its end index in [3].
	 */
	private static double[] nearestSegment(GeoPoint p, List points) {
		double[] best = null;
		for (int i = 1; i < points.size(); i++) {
			GeoPoint a = (GeoPoint) points.get(i - 1), b = (GeoPoint) points.get(i);
			double[] candidate = project(p.getLatitude(), p.getLongitude(), a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
			if (best == null || candidate[1] < best[1]) {
				best = candidate;
				best[3] = i;
			}
		}
		return best;
	}

	/**
	 * Nearest segment of the line to p, with the distance to it signed positive on the right of
	 * the line's direction.
	 */
	public static LocationSample nearestSample(GeoPoint p, List points) {
		double[] nearest = nearestSegment(p, points);
		LocationSample sample = new LocationSample();
		sample.accuracy = nearest[2] < 0 ? -nearest[1] : nearest[1];
		sample.start = (GeoPoint) points.get((int) nearest[3] - 1);
		sample.end = (GeoPoint) points.get((int) nearest[3]);
		return sample;
	}

	/**
	 * Point of the polyline nearest to p.
	 */
	public static GeoPoint snapToLine(GeoPoint p, List points) {
		double[] nearest = nearestSegment(p, points);
		GeoPoint a = (GeoPoint) points.get((int) nearest[3] - 1), b = (GeoPoint) points.get((int) nearest[3]);
		return new GeoPoint(interpolate(nearest[0], a.getLatitude(), b.getLatitude()), interpolate(nearest[0], a.getLongitude(), b.getLongitude()));
	}

	/**
	 * Distance from the rover to the nearest edge of the field boundary.
	 */
	public static double distance(FieldInfo field, LocationFix location) {
		double min = Double.MAX_VALUE;
		for (int i = 0; i < field.boundary.length; i++) {
			Point2 a = field.boundary[i], b = field.boundary[(i + 1) % field.boundary.length];
			min = Math.min(min, project(location.getLatitude(), location.getLongitude(), a.latitude, a.longitude, b.latitude, b.longitude)[1]);
		}
		return min;
	}

	/**
	 * Area of the triangle given by three latitude/longitude pairs, in square metres.
	 */
	public static double triangleArea(double lat1, double lon1, double lat2, double lon2, double lat3, double lon3) {
		double[] b = toPlane(lat1, lon1, lat2, lon2);
		double[] c = toPlane(lat1, lon1, lat3, lon3);
		return Math.abs(b[0] * c[1] - b[1] * c[0]) / 2;
	}

	/**
	 * Crossing point of segments a1-a2 and b1-b2, or null when they do not meet.
	 */
	public static GeoPoint lineIntersection(GeoPoint a1, GeoPoint a2, GeoPoint b1, GeoPoint b2) {
		com.vividsolutions.jts.algorithm.LineIntersector intersector = new com.vividsolutions.jts.algorithm.RobustLineIntersector();
		intersector.computeIntersection(new com.vividsolutions.jts.geom.Coordinate(a1.getLatitude(), a1.getLongitude()), new com.vividsolutions.jts.geom.Coordinate(a2.getLatitude(), a2.getLongitude()),
				new com.vividsolutions.jts.geom.Coordinate(b1.getLatitude(), b1.getLongitude()), new com.vividsolutions.jts.geom.Coordinate(b2.getLatitude(), b2.getLongitude()));
		if (!intersector.hasIntersection()) {
			return null;
		}
		com.vividsolutions.jts.geom.Coordinate point = intersector.getIntersection(0);
		return new GeoPoint(point.x, point.y);
	}

	/**
	 * Catmull-Rom curve through every given point, with samples points per segment.
	 */
	public static com.vividsolutions.jts.geom.Coordinate[] smooth(com.vividsolutions.jts.geom.Coordinate[] points, int samples) {
		if (points.length < 3) {
			return points;
		}
		List<com.vividsolutions.jts.geom.Coordinate> result = new ArrayList<>();
		for (int i = 0; i < points.length - 1; i++) {
			com.vividsolutions.jts.geom.Coordinate p0 = points[Math.max(i - 1, 0)], p1 = points[i], p2 = points[i + 1],
					p3 = points[Math.min(i + 2, points.length - 1)];
			for (int s = 0; s < samples; s++) {
				double t = (double) s / samples;
				result.add(new com.vividsolutions.jts.geom.Coordinate(catmullRom(t, p0.x, p1.x, p2.x, p3.x), catmullRom(t, p0.y, p1.y, p2.y, p3.y)));
			}
		}
		result.add(points[points.length - 1]);
		return result.toArray(new com.vividsolutions.jts.geom.Coordinate[result.size()]);
	}

	private static double catmullRom(double t, double p0, double p1, double p2, double p3) {
		return 0.5 * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t + (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
	}
}
