// Stand-in for the map renderer's Tile: the tile size in pixels.
package org.oscim.c;

public class l {
    public static int a = 256;
}
