/*
 * Tracks which grid cells of 1/65536 degree a moving rectangle has covered, and sums the area of
 * cells covered for the first time. coverageArea converts the corners to fixed point, then walks
 * each fixed-latitude column between them. It finds each column's covered longitude span by
 * crossing the column line with every edge, and marks each cell in that span. Marks are packed as
 * one bit per cell of an 8×8 super-tile, one long per super-tile, in a map keyed by super-tile
 * code; getCache exposes this map and load restores it.
 */
package com.alririx.trac.util;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TileAreaCalculator {
	public static final String TAG = TileAreaCalculator.class.getName();

	private Map cache = new HashMap<>();

	private com.vividsolutions.jts.algorithm.LineIntersector intersector = new com.vividsolutions.jts.algorithm.RobustLineIntersector();
	private com.vividsolutions.jts.geom.Coordinate[] corners = new com.vividsolutions.jts.geom.Coordinate[4];
	/**
	 * These are the two ends of the vertical test line: x is set to the current column, and y runs
	 * from longitude -179 to 179 in fixed form.
	 */
	private com.vividsolutions.jts.geom.Coordinate minPoint = new com.vividsolutions.jts.geom.Coordinate(0, longitudeToFixed(-179));
	private com.vividsolutions.jts.geom.Coordinate maxPoint = new com.vividsolutions.jts.geom.Coordinate(0, longitudeToFixed(179));

	public static long encodeTile(int localX, int localY) {
		// 12288*240 = 2,949,120, which is 360 degrees of fixed longitude divided by 8, so
		// super-tile (2, 5) gives 5,898,245.
		return localX * 12288L * 240 + localY;
	}

	public static double tileArea(int localX, int localY) {
		return rectArea(localX, localY, localX + 1, localY + 1);
	}

	public static double rectArea(int localX1, int localY1, int localX2, int localY2) {
		double lat2 = fixedToLatitude(localX2);
		double lon2 = fixedToLongitude(localY2);

		double lat1 = fixedToLatitude(localX1);
		double lon1 = fixedToLongitude(localY1);

		// Splits the cell into two triangles along a diagonal and adds their areas.
		return GeoMath.triangleArea(lat2, lon1, lat2, lon2, lat1, lon1)
		       + GeoMath.triangleArea(lat2, lon2, lat1, lon1, lat1, lon2);
	}

	public static int latitudeToFixed(double lat) {
		// For example, latitude 1.5 gives 91.5*65536 = 5,996,544; the cast truncates toward zero.
		return (int) ((90 + lat) * 65536);
	}

	public static int longitudeToFixed(double lon) {
		return (int) ((180 + lon) * 65536);
	}

	public static double fixedToLatitude(int fixLat) {
		return fixLat / 65536d - 90;
	}

	public static double fixedToLongitude(int fixLon) {
		return fixLon / 65536d - 180;
	}

	public TileAreaCalculator() {
		for (int i = 0; i < corners.length; i++)
			corners[i] = new com.vividsolutions.jts.geom.Coordinate();
	}

	/**
	 * @return area of the tiles covered by the polygon that were not marked before
	 */
	public double coverageArea(
	    org.oscim.core.GeoPoint ll,
	    org.oscim.core.GeoPoint lr,
	    org.oscim.core.GeoPoint ur,
	    org.oscim.core.GeoPoint ul
	) {
		fillCorners(corners, ll, lr, ur, ul);

		// defines a horizontal range of tiles to check
		int leftTile = (int) corners[0].x;
		int rightTile = (int) corners[0].x;
		for (com.vividsolutions.jts.geom.Coordinate corner : corners) {
			rightTile = Math.max(rightTile, (int) (corner.x));
			leftTile = Math.min(leftTile, (int) (corner.x));
		}

		double totalArea = 0;

		// iterate by column
		for (int localX = leftTile; localX <= rightTile; localX++) {
			// The start values lie above and below any valid fixed value. Each edge crossing
			// narrows the range through min and max.
			int bottomTile = longitudeToFixed(359.);
			int topTile = longitudeToFixed(-359.);

			// define tile range in current column
			for (int cornerIndex = 0; cornerIndex < corners.length; cornerIndex++) {
				minPoint.x = maxPoint.x = localX;

				intersector.computeIntersection(
				    corners[cornerIndex],
				    corners[(cornerIndex + 1) % corners.length],
				    maxPoint,
				    minPoint
				);

				// An edge that misses the column line adds nothing. A column that no edge touches
				// keeps its start values, with bottom above top, so it marks nothing.
				if (!intersector.hasIntersection())
					continue;

				com.vividsolutions.jts.geom.Coordinate intersection = intersector.getIntersection(0);
				topTile = Math.max((int) intersection.y, topTile);
				bottomTile = Math.min((int) intersection.y, bottomTile);
			}

			// add every tile in range to the set of contacted tiles and calculate area
			for (int localY = bottomTile; localY <= topTile; localY++)
				if (markTile(localX, localY))
					totalArea += tileArea(localX, localY);
		}
		return totalArea;
	}

	public Map getCache() {
		return cache;
	}

	@SuppressLint("DefaultLocale")
	public void load(final int mappingVersion, Map loaded) {
		// Clears before checking, so a null map or an unknown version leaves the cache empty.
		// Version 1 maps are copied as they are, and lower versions are converted.
		clear();

		if (loaded == null)
			return;

		else if (mappingVersion > 1)
			throw new IllegalArgumentException(String.format(
			    "Unknown mapping version %d. Usable version can't be lower than %d", mappingVersion, 1
			));

		else if (mappingVersion < 1)
			loadLegacy(mappingVersion, loaded);

		else
			cache.putAll(loaded);
	}

	public void clear() {
		cache.clear();
	}

	boolean markTile(int localX, int localY) {
		// Splits a cell into its 8×8 super-tile and its position inside it; for example, cell (17,
		// 10) is super-tile (2, 1), sub-cell (1, 2).
		int superTileX = localX / 8;
		int superTileY = localY / 8;
		int subTileX = localX % 8;
		int subTileY = localY % 8;

		long tileCode = encodeTile(superTileX, superTileY);

		Long tiles = (Long)cache.get(tileCode);
		boolean updated;

		// Returns true only when the bit is newly set, so each cell's area is counted once across
		// calls until clear.
		if (isTileMarked(subTileX, subTileY, tiles)) {
			updated = false;
		} else {
			updated = true;
			long result = setTileBit(subTileX, subTileY, tiles);

			cache.put(tileCode, result);
		}

		return updated;
	}

	static boolean isTileMarked(int subTileX, int subTileY, Long tiles) {
		return tiles != null && (tiles & 1L << bitIndex(subTileX, subTileY)) != 0;
	}

	static int bitIndex(int subTileX, int subTileY) {
		// The index is row-major in the range 0–63, so sub-cell (1, 2) is bit 10.
		return subTileX * 8 + subTileY;
	}

	static long setTileBit(int subTileX, int subTileY, Long tiles) {
		long surface = 1L << bitIndex(subTileX, subTileY);
		if (tiles != null)
			surface |= tiles;
		return surface;
	}

	private void loadLegacy(int mappingVersion, Map loaded) {
		switch (mappingVersion) {
			case 0: {
				for( Long tile : (Set<Long>) loaded.keySet()) {
					// Version 0 keys are single-cell codes of localX*23,592,960 + localY; each is
					// split back into x and y and marked bit by bit.
					long localX = tile / 23592960L;
					long localY = tile % 23592960L;
					markTile((int)localX, (int)localY);
				}
			}
		}
	}

	private static void fillCorners(
	    com.vividsolutions.jts.geom.Coordinate[] corners,
	    org.oscim.core.GeoPoint ll,
	    org.oscim.core.GeoPoint lr,
	    org.oscim.core.GeoPoint ur,
	    org.oscim.core.GeoPoint ul
	) {
		// x holds fixed latitude and y holds fixed longitude, the order coverageArea relies on
		// when it walks columns.
		corners[0].x = latitudeToFixed(ll.getLatitude());
		corners[0].y = longitudeToFixed(ll.getLongitude());

		corners[1].x = latitudeToFixed(lr.getLatitude());
		corners[1].y = longitudeToFixed(lr.getLongitude());

		corners[2].x = latitudeToFixed(ur.getLatitude());
		corners[2].y = longitudeToFixed(ur.getLongitude());

		corners[3].x = latitudeToFixed(ul.getLatitude());
		corners[3].y = longitudeToFixed(ul.getLongitude());
	}
}
