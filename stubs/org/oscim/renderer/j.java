// Stand-in for the map renderer's GLViewport: a per-frame viewport with its matrix, visible box and tilt limit.
package org.oscim.renderer;

import java.util.Arrays;

public class j extends org.oscim.map.Viewport {
    public final org.oscim.core.MapPosition F = pos;
    public final Matrix E = new Matrix();

    /** Visible area in map coordinates, expanded by expand pixels. */
    public synchronized org.oscim.core.Box a(org.oscim.core.Box reuse, int expand) {
        org.oscim.core.Box box = reuse != null ? reuse : new org.oscim.core.Box();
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

    public float c(float tilt) {
        return Math.max(0, Math.min(MAX_TILT, tilt));
    }

    /** 4x4 column-major matrix; uploading needs GL, which the plain view lacks. */
    public static final class Matrix {
        public final float[] m = new float[16];

        public void a() {
            Arrays.fill(m, 0);
            m[0] = m[5] = m[10] = m[15] = 1;
        }

        public void a(float x, float y, float z) {
            a();
            m[12] = x;
            m[13] = y;
            m[14] = z;
        }

        public void a(int location) {
        }
    }
}
