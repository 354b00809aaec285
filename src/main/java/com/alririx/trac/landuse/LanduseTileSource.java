package com.alririx.trac.landuse;

import org.oscim.g.d;
import org.oscim.g.e;
import org.oscim.g.f;

public class LanduseTileSource implements e {
	private org.oscim.c.e[] tiles;
	final org.oscim.c.j[] greenTags1 = {new org.oscim.c.j("landuse", "tilegreen1")};
	final org.oscim.c.j[] greenTags2 = {new org.oscim.c.j("landuse", "tilegreen2")};
	final org.oscim.c.j[] greenTags3 = {new org.oscim.c.j("landuse", "tilegreen3")};
	final org.oscim.c.j[] greenTags4 = {new org.oscim.c.j("landuse", "tilegreen4")};
	
	public LanduseTileSource() {
		buildTiles();
	}

	 private void buildTiles() {
		 // 16 tiles: the square is split into 4 quadrants, each split into 4 again.
		 tiles = new org.oscim.c.e[4*4];
		 int size = org.oscim.c.l.a;
		 // Corners run from -1 to size+1, one unit past each edge, in the order subdivide expects.
		 org.oscim.c.h[] boundaries = new org.oscim.c.h[] {new org.oscim.c.h(-1, -1), new org.oscim.c.h(-1, size+1), new org.oscim.c.h(size+1, size+1), new org.oscim.c.h(size+1, -1)};
		 org.oscim.c.h[][] subBoundaries = subdivide(boundaries, 2);
		 int counter = 0;
		 for (org.oscim.c.h[] coordinates : subBoundaries) {
			 org.oscim.c.h[][] localSubBoundaries = subdivide(coordinates, 2);
			 for (org.oscim.c.h[] local : localSubBoundaries) {
				 org.oscim.c.e tile = new org.oscim.c.e();            
				 tile.f();
				 tile.a(local[0]);
				 tile.a(local[1]);
				 tile.a(local[2]);
				 tile.a(local[3]);
				 tile.b(0);
				 // Each quadrant yields its 4 cells consecutively, so counter % 4 gives the same
				 // tag set to the same position in every quadrant.
				 if ((counter % 4) == 0) {
					 tile.g.a(greenTags1);
				 } else if ((counter % 4) == 1) {
					 tile.g.a(greenTags2);
				 } else if ((counter % 4) == 2) {
					 tile.g.a(greenTags3);
				 } else {
					 tile.g.a(greenTags4);
				 }
				 tiles[counter] = tile;
				 counter++;
			 }
		 }
	 }

	private org.oscim.c.h[][] subdivide(org.oscim.c.h[] coordinates, int n) {
		org.oscim.c.h[][] result = new org.oscim.c.h[n * n][4];
		// The side is taken from corners 0 and 1, so input must be a square in the corner order
		// above. If size were 254: side 256, outer step 128, inner step 64.
		double step = Math.abs((coordinates[0].b - coordinates[1].b)) / n;
		for (int i = 0; i < n * n; i++) {
			int t;
			// Odd rows run reversed (snake order). For n = 2, i = 0..3 gives t = 0, 1, 3, 2.
			if (((i / n) % 2) == 0) { // even
				t = i;
			} else {
				t = n * 2 * ( i / n) + (n - i - 1);
			}
			org.oscim.c.h corner = new org.oscim.c.h(coordinates[0].a + (t / n) * step, coordinates[0].b + (t % n) * step);
			// Cell corners keep the input order, so a cell can be subdivided again.
			result[i] = new org.oscim.c.h[] {corner, new org.oscim.c.h(corner.a, corner.b + step), new org.oscim.c.h(corner.a + step, corner.b + step), new org.oscim.c.h(corner.a + step, corner.b)};
		 }
		 return result;
	 }

	 /**
	  * Emits the same 16 tiles for every requested tile, then signals success.
	  */
	 @Override
	 public void a(org.oscim.e.b.b_2 tile, d hook) {
		emitTiles(hook);
		hook.a(f.SUCCESS);
	 }

	 @Override
	 public void b() {
		 // nothing
	 }

	 @Override
	 public void a() {
		 // nothing
	 }
		 
	 private void emitTiles(d hook) {
		for (org.oscim.c.e tile : tiles) {
			hook.a(tile);
		}	 
	 }
}
