// Stand-in for the map renderer's backend Bitmap type.
package org.oscim.b.a;

public interface Bitmap {
}
