package com.alririx.trac.landuse;

import org.oscim.g.e;
import org.oscim.g.g;
import org.oscim.g.i;

public class LanduseTileSourceFactory extends g {
	/**
	 * Every call builds a new source, which builds its own tiles.
	 */
	@Override
	public e a() {
		return new LanduseTileSource();
	}

	@Override
	public i b() {
		return i.a;
	}

	@Override
	public void c() {
		// nothing
	}
}
