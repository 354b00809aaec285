// Stand-in for the map renderer's TileSource.
package org.oscim.g;

public abstract class g {
    /** Data source. */
    public abstract e a();

    /** Opens the source. */
    public abstract i b();

    /** Closes the source. */
    public abstract void c();
}
