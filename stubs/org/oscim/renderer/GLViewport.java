// Stand-in for the map renderer's GLViewport: a per-frame viewport with its matrix, visible box and tilt limit.
package org.oscim.renderer;

import org.oscim.core.Box;

public class GLViewport extends org.oscim.map.Viewport {
    public final org.oscim.core.MapPosition pos = mPos;
    public final GLMatrix mvp = new GLMatrix();

    /** Visible area in map coordinates, expanded by expand pixels. */
    public synchronized Box getBBox(Box reuse, int expand) {
        Box box = reuse != null ? reuse : new Box();
        box.xmin = box.ymin = Double.MAX_VALUE;
        box.xmax = box.ymax = -Double.MAX_VALUE;
        for (int[] corner : new int[][]{{-expand, -expand}, {width + expand, -expand}, {-expand, height + expand}, {width + expand, height + expand}}) {
            double[] m = fromScreen(corner[0], corner[1]);
            box.xmin = Math.min(box.xmin, m[0]);
            box.xmax = Math.max(box.xmax, m[0]);
            box.ymin = Math.min(box.ymin, m[1]);
            box.ymax = Math.max(box.ymax, m[1]);
        }
        return box;
    }

    public float limitTilt(float tilt) {
        return Math.max(0, Math.min(MAX_TILT, tilt));
    }
}
