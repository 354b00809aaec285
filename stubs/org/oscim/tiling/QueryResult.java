// Stand-in for the map renderer's tile QueryResult.
package org.oscim.tiling;

public enum QueryResult { SUCCESS, FAILED, TILE_NOT_FOUND, DELAYED }
