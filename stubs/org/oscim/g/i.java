// Stand-in for the map renderer's TileSource.OpenResult.
package org.oscim.g;

public class i {
    public static final i a = new i(null);
    public final String error;

    public i(String error) {
        this.error = error;
    }
}
