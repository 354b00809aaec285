/*
 * Tile source that opens with no checks and returns a new LanduseTileSource on every getDataSource
 * call, each of which builds its own cells.
 */
package com.alririx.trac.landuse;

import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.TileSource;
import org.oscim.tiling.TileSource.OpenResult;

public class LanduseTileSourceFactory extends TileSource {
	@Override
	public ITileDataSource getDataSource() {
		return new LanduseTileSource();
	}

	@Override
	public OpenResult open() {
		return OpenResult.SUCCESS;
	}

	@Override
	public void close() {
		// nothing
	}
}
