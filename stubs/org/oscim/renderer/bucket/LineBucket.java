// Stand-in for the map renderer's LineBucket: keeps copies of the lines added and their style.
package org.oscim.renderer.bucket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineBucket extends RenderBucket {
    public final int level;
    public org.oscim.theme.styles.LineStyle line;
    public final List<float[]> lines = new ArrayList<>();

    public LineBucket(int level) {
        this.level = level;
    }

    public void addLine(org.oscim.core.GeometryBuffer geom) {
        int p = 0;
        for (int i = 0; i < geom.indexPos; i++) {
            lines.add(Arrays.copyOfRange(geom.points, p, p + geom.index[i]));
            p += geom.index[i];
        }
    }
}
