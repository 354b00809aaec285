// Stand-in for the map renderer's GLMatrix: a 4x4 column-major matrix; uploading needs GL, which the plain view lacks.
package org.oscim.renderer;

import java.util.Arrays;

public class GLMatrix {
    public final float[] m = new float[16];

    public void setIdentity() {
        Arrays.fill(m, 0);
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public void setTranslation(float x, float y, float z) {
        setIdentity();
        m[12] = x;
        m[13] = y;
        m[14] = z;
    }

    public void setAsUniform(int location) {
    }
}
