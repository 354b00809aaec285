// Stand-in for the map renderer's ITileDataSink.
package org.oscim.g;

public interface d {
    void a(org.oscim.core.MapElement element);

    void a(f result);
}
