// Stand-in for the map renderer's URL vector-tile source: keeps the URL; the plain view fetches no tiles.
package org.oscim.tiling.source.oscimap4;

import org.oscim.tiling.ITileDataSink;
import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.QueryResult;
import org.oscim.tiling.TileSource;

public class OSciMap4TileSource extends TileSource {
    public final String url;

    public OSciMap4TileSource(String url) {
        this.url = url;
    }

    @Override
    public ITileDataSource getDataSource() {
        return new ITileDataSource() {
            @Override
            public void query(org.oscim.layers.tile.MapTile tile, ITileDataSink sink) {
                // Every query completes as TILE_NOT_FOUND with no request made, while the
                // renderer's source fetches the tile from url.
                sink.completed(QueryResult.TILE_NOT_FOUND);
            }

            @Override
            public void dispose() {
            }

            @Override
            public void cancel() {
            }
        };
    }

    @Override
    public OpenResult open() {
        return OpenResult.SUCCESS;
    }

    @Override
    public void close() {
    }
}
