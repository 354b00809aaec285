// Stand-in for the map renderer's GeometryBuffer: x/y points split into parts (index holds each part's coordinate count).
package org.oscim.core;

import java.util.Arrays;

public class GeometryBuffer {
    public float[] points;
    public int[] index;
    public int pointNextPos, indexPos;

    public GeometryBuffer(int points, int indices) {
        this.points = new float[Math.max(2, points * 2)];
        this.index = new int[Math.max(1, indices)];
    }

    public void clear() {
        pointNextPos = 0;
        indexPos = 0;
    }

    public void startLine() {
        if (indexPos == index.length) {
            index = Arrays.copyOf(index, index.length * 2);
        }
        // No -1 end mark is written after the part, unlike the library's buffer, so only indexPos
        // bounds the parts.
        index[indexPos++] = 0;
    }

    public void addPoint(float x, float y) {
        if (indexPos == 0) {
            startLine();
        }
        if (pointNextPos + 2 > points.length) {
            points = Arrays.copyOf(points, points.length * 2);
        }
        points[pointNextPos++] = x;
        points[pointNextPos++] = y;
        index[indexPos - 1] += 2;
    }
}
