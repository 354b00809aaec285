/*
 * Removes self-intersections from a coordinate path. Each round finds a crossing point and cuts
 * out the loop between the two segments that meet there. It stops when the path is simple, when no
 * such pair of segments can be found, or after 31 cuts. Paths shorter than two points are returned
 * as given.
 */
package com.alririx.trac.util;

/**
 * Given a simple polygon, returns a simplification.
 * <p>
 * Warning: Simplified polygon may not stay within the original polygon.
 */
public class PolygonSimplifier {

	private com.vividsolutions.jts.geom.GeometryFactory geometryFactory;

	public PolygonSimplifier() {
		geometryFactory = new com.vividsolutions.jts.geom.GeometryFactory();
	}

	public com.vividsolutions.jts.geom.Coordinate[] simplify(com.vividsolutions.jts.geom.Coordinate[] coordinates) {
		int i = 0;
		while (coordinates.length >= 2) {
		    com.vividsolutions.jts.geom.LineString line = geometryFactory.createLineString(coordinates);
			com.vividsolutions.jts.operation.IsSimpleOp simpleOp = new com.vividsolutions.jts.operation.IsSimpleOp(line);

			if (simpleOp.isSimple())
				break;

			com.vividsolutions.jts.geom.Coordinate crossing = simpleOp.getNonSimpleLocation();

			com.vividsolutions.jts.geom.Coordinate a = null;
			com.vividsolutions.jts.geom.Coordinate b = null;

			// a becomes the start of the first segment within 0.1 of the crossing, and b becomes
			// the end of the next such segment; the b check runs before a is set, so one segment
			// can't supply both.
			for (int j = 0; j < coordinates.length - 1; j++) {
				if (a != null && GeoMath.isPointOnSegment(crossing.x, crossing.y, coordinates[j].x, coordinates[j].y, coordinates[j + 1].x, coordinates[j + 1].y, 0.1)) {
					b = new com.vividsolutions.jts.geom.Coordinate(coordinates[j + 1].x, coordinates[j + 1].y);
					break;
				}

				a = (GeoMath.isPointOnSegment(crossing.x, crossing.y, coordinates[j].x, coordinates[j].y, coordinates[j + 1].x, coordinates[j + 1].y, 0.1)) ?
						new com.vividsolutions.jts.geom.Coordinate(coordinates[j].x, coordinates[j].y) : a;
			}

			// Without two segments at the crossing the path can't be cut, so it is returned
			// unchanged.
			if (a == null || b == null)
				return coordinates;

			boolean foundA = false;
			boolean foundB = false;

			boolean breaking = false;
			int potentialPathLength = 0;
			// Counts the coordinates kept: everything up to and including a, and everything from b
			// on. For example, path P0..P5 with a=P1 and b=P4 keeps P0, P1, P4 and P5.
			for (com.vividsolutions.jts.geom.Coordinate coordinate : coordinates) {
				if (b.equals(coordinate))
					foundB = true;

				if (!foundA || foundB)
					potentialPathLength++;
				else if (!breaking) {
					breaking = true;
				}

				if (a.equals(coordinate))
					foundA = true;
			}

			com.vividsolutions.jts.geom.Coordinate[] candidate = new com.vividsolutions.jts.geom.Coordinate[potentialPathLength];

			breaking = false;
			foundA = false;
			foundB = false;

			potentialPathLength = 0;
			// The second pass applies the same rule to fill the array sized by the first pass.
			for (com.vividsolutions.jts.geom.Coordinate coordinate : coordinates) {
				if (b.equals(coordinate))
					foundB = true;

				if (!foundA || foundB)
					candidate[potentialPathLength++] = coordinate;
				else if (!breaking) {
					breaking = true;
				}

				if (a.equals(coordinate))
					foundA = true;
			}

			coordinates = candidate;
			if (++i > 30)
				break;
		}

		return coordinates;
	}
}
