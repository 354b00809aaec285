// Stand-in for the map renderer's MapElement: a geometry with a drawing layer and tags.
package org.oscim.core;

public class MapElement extends GeometryBuffer {
    public final TagSet tags = new TagSet();
    public boolean polygon;
    public int layer;

    public MapElement() {
        super(16, 4);
    }

    public void startPolygon() {
        polygon = true;
        startLine();
    }

    public void addPoint(Point p) {
        addPoint((float) p.x, (float) p.y);
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
