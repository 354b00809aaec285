// Stand-in for the map renderer's MapTile (the plain view loads no tiles).
package org.oscim.e.b;

public class b_2 {
}
