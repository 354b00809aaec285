// Stand-in for the map renderer's backend Bitmap type.
package org.oscim.backend.canvas;

public interface Bitmap {
}
