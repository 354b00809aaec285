// Stand-in for the map renderer's ITileDataSink.
package org.oscim.tiling;

public interface ITileDataSink {
    void process(org.oscim.core.MapElement element);

    void completed(QueryResult result);
}
