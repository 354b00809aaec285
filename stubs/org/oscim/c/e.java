// Stand-in for the map renderer's MapElement: a geometry with a drawing layer and tags.
package org.oscim.c;

public class e extends c {
    public final Tags g = new Tags();
    public boolean polygon;
    public int layer;

    public e() {
        super(16, 4);
    }

    /** Starts a polygon. */
    public void f() {
        polygon = true;
        e();
    }

    public void a(h p) {
        a((float) p.a, (float) p.b);
    }

    public void b(int layer) {
        this.layer = layer;
    }

    public static final class Tags {
        public j[] tags = new j[0];

        public void a(j[] tags) {
            this.tags = tags.clone();
        }
    }
}
