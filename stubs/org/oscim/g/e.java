// Stand-in for the map renderer's ITileDataSource.
package org.oscim.g;

public interface e {
    void a(org.oscim.e.b.b_2 tile, d sink);

    void a();

    void b();
}
