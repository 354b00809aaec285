// Stand-in for the map renderer's ITileDataSink.
package org.oscim.g;

public interface d {
    void a(org.oscim.c.e element);

    void a(f result);
}
