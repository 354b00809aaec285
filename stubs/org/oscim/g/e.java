// Stand-in for the map renderer's ITileDataSource.
package org.oscim.g;

public interface e {
    void a(org.oscim.layers.tile.MapTile tile, d sink);

    void a();

    void b();
}
