// Stand-in for the map renderer's tile QueryResult.
package org.oscim.g;

public enum f { SUCCESS, FAILED, TILE_NOT_FOUND, DELAYED }
