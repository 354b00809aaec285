/*
 * Orders fields by the distance of their boundary from a rover location set through setOrigin,
 * which must be called before any comparison. Fields with no boundary sort after all others, and
 * two such fields compare equal.
 */
package com.alririx.trac.util;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.location.LocationFix;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
	private LocationFix origin;

	@Override public int compare(Object lhs, Object rhs) {
		return compareDistance((FieldInfo)lhs, (FieldInfo)rhs);
	}

	public int compareDistance(FieldInfo lhs, FieldInfo rhs) {
		if (origin == null)
			throw new IllegalStateException("Rover location can not be null");

		boolean lhsEmpty = lhs.boundary == null || lhs.boundary.length == 0;
		boolean rhsEmpty = rhs.boundary == null || rhs.boundary.length == 0;

		// For example, an empty lhs with a non-empty rhs gives 1, which puts lhs last.
		if (lhsEmpty || rhsEmpty)
			return lhsEmpty ? (rhsEmpty ? 0 : 1) : -1;

		return Double.compare(GeoMath.distance(lhs, origin), GeoMath.distance(rhs, origin));
	}

	public DistanceComparator setOrigin(LocationFix origin) {
		this.origin = origin;
		return this;
	}
}
