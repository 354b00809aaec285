/*
 * Supplies a fixed pattern of sixteen square polygons, each tagged landuse with one of four
 * values, for any tile request. The constructor builds them once by splitting a square slightly
 * larger than a tile into quadrants, and each quadrant into cells. query hands the same elements
 * to the sink every time.
 */
package com.alririx.trac.landuse;

import org.oscim.tiling.ITileDataSink;
import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.QueryResult;

public class LanduseTileSource implements ITileDataSource {
	private org.oscim.core.MapElement[] tiles;
	final org.oscim.core.Tag[] greenTags1 = {new org.oscim.core.Tag("landuse", "tilegreen1")};
	final org.oscim.core.Tag[] greenTags2 = {new org.oscim.core.Tag("landuse", "tilegreen2")};
	final org.oscim.core.Tag[] greenTags3 = {new org.oscim.core.Tag("landuse", "tilegreen3")};
	final org.oscim.core.Tag[] greenTags4 = {new org.oscim.core.Tag("landuse", "tilegreen4")};
	
	public LanduseTileSource() {
		buildTiles();
	}

	 private void buildTiles() {
		 // Sixteen slots match two nested subdivide calls with n of 2; any other n would overrun
		 // the array or leave null slots that emitTiles still passes on.
		 tiles = new org.oscim.core.MapElement[4*4];
		 int size = org.oscim.core.Tile.SIZE;
		 // The square spans -1 to size+1 on both axes, and its first edge runs along y, which
		 // subdivide uses to measure the side.
		 org.oscim.core.Point[] boundaries = new org.oscim.core.Point[] {new org.oscim.core.Point(-1, -1), new org.oscim.core.Point(-1, size+1), new org.oscim.core.Point(size+1, size+1), new org.oscim.core.Point(size+1, -1)};
		 org.oscim.core.Point[][] subBoundaries = subdivide(boundaries, 2);
		 int counter = 0;
		 for (org.oscim.core.Point[] coordinates : subBoundaries) {
			 org.oscim.core.Point[][] localSubBoundaries = subdivide(coordinates, 2);
			 for (org.oscim.core.Point[] local : localSubBoundaries) {
				 org.oscim.core.MapElement tile = new org.oscim.core.MapElement();            
				 tile.startPolygon();
				 tile.addPoint(local[0]);
				 tile.addPoint(local[1]);
				 tile.addPoint(local[2]);
				 tile.addPoint(local[3]);
				 tile.setLayer(0);
				 // Each quadrant yields exactly four cells, so counter % 4 is the cell's place
				 // within its quadrant, and every quadrant gets the four tags in the same order.
				 if ((counter % 4) == 0) {
					 tile.tags.set(greenTags1);
				 } else if ((counter % 4) == 1) {
					 tile.tags.set(greenTags2);
				 } else if ((counter % 4) == 2) {
					 tile.tags.set(greenTags3);
				 } else {
					 tile.tags.set(greenTags4);
				 }
				 tiles[counter] = tile;
				 counter++;
			 }
		 }
	 }

	private org.oscim.core.Point[][] subdivide(org.oscim.core.Point[] coordinates, int n) {
		org.oscim.core.Point[][] result = new org.oscim.core.Point[n * n][4];
		double step = Math.abs((coordinates[0].y - coordinates[1].y)) / n;
		for (int i = 0; i < n * n; i++) {
			int t;
			if (((i / n) % 2) == 0) { // even
				t = i;
			} else {
				// Odd rows run backwards: for n of 2, i = 2 gives t = 3 and i = 3 gives t = 2, so
				// cells come out in the order 0, 1, 3, 2.
				t = n * 2 * ( i / n) + (n - i - 1);
			}
			org.oscim.core.Point corner = new org.oscim.core.Point(coordinates[0].x + (t / n) * step, coordinates[0].y + (t % n) * step);
			result[i] = new org.oscim.core.Point[] {corner, new org.oscim.core.Point(corner.x, corner.y + step), new org.oscim.core.Point(corner.x + step, corner.y + step), new org.oscim.core.Point(corner.x + step, corner.y)};
		 }
		 return result;
	 }

	 @Override
	 public void query(org.oscim.layers.tile.MapTile tile, ITileDataSink sink) {
		emitTiles(sink);
		sink.completed(QueryResult.SUCCESS);
	 }

	 @Override
	 public void cancel() {
		 // nothing
	 }

	 @Override
	 public void dispose() {
		 // nothing
	 }
		 
	 private void emitTiles(ITileDataSink sink) {
		for (org.oscim.core.MapElement tile : tiles) {
			sink.process(tile);
		}	 
	 }
}
