// Stand-in for the map renderer's Tile: the tile size in pixels.
package org.oscim.core;

public class Tile {
    public static int SIZE = 256;
}
