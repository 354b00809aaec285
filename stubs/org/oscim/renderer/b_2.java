// Stand-in for the map renderer's BucketRenderer: holds a position and a bucket chain; draws nothing without GL.
package org.oscim.renderer;

public abstract class b_2 extends k {
    protected final org.oscim.core.MapPosition f = new org.oscim.core.MapPosition();
    protected final Buckets h_2 = new Buckets();

    /** Render: the plain view has no GL, so the buckets are not drawn. */
    @Override
    public void b(j v) {
    }

    /** Compiles the buckets and marks the renderer ready. */
    protected void c() {
        b(true);
    }

    public static final class Buckets {
        public org.oscim.renderer.b.x chain;

        public void c() {
            chain = null;
        }

        public void a(org.oscim.renderer.b.x chain) {
            this.chain = chain;
        }

        /** Prepare: nothing to upload without GL. */
        public void d() {
        }
    }
}
