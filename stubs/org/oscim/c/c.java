// Stand-in for the map renderer's GeometryBuffer: x/y points split into parts (index holds each part's coordinate count).
package org.oscim.c;

import java.util.Arrays;

public class c {
    public float[] points;
    public int[] index;
    public int pointPos, indexPos;

    public c(int points, int indices) {
        this.points = new float[Math.max(2, points * 2)];
        this.index = new int[Math.max(1, indices)];
    }

    /** Clears. */
    public void b() {
        pointPos = 0;
        indexPos = 0;
    }

    /** Starts a new line. */
    public void e() {
        if (indexPos == index.length) {
            index = Arrays.copyOf(index, index.length * 2);
        }
        index[indexPos++] = 0;
    }

    public void a(float x, float y) {
        if (indexPos == 0) {
            e();
        }
        if (pointPos + 2 > points.length) {
            points = Arrays.copyOf(points, points.length * 2);
        }
        points[pointPos++] = x;
        points[pointPos++] = y;
        index[indexPos - 1] += 2;
    }
}
