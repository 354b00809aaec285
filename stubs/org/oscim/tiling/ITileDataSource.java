// Stand-in for the map renderer's ITileDataSource.
package org.oscim.tiling;

public interface ITileDataSource {
    void query(org.oscim.layers.tile.MapTile tile, ITileDataSink sink);

    void dispose();

    void cancel();
}
