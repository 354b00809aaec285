// Stand-in for the map renderer's MapTile (the plain view loads no tiles).
package org.oscim.layers.tile;

public class MapTile {
}
