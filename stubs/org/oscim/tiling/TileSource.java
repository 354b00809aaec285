// Stand-in for the map renderer's TileSource.
package org.oscim.tiling;

public abstract class TileSource {
    public abstract ITileDataSource getDataSource();

    public abstract OpenResult open();

    public abstract void close();

    /** The result of opening a source. */
    public static class OpenResult {
        public static final OpenResult SUCCESS = new OpenResult(null);
        public final String error;

        public OpenResult(String error) {
            this.error = error;
        }
    }
}
