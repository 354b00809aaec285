// Stand-in for the map renderer's BucketRenderer: holds a position and a bucket chain; draws nothing without GL.
package org.oscim.renderer;

public abstract class BucketRenderer extends LayerRenderer {
    protected final org.oscim.core.MapPosition mMapPosition = new org.oscim.core.MapPosition();
    public final org.oscim.renderer.bucket.RenderBuckets buckets = new org.oscim.renderer.bucket.RenderBuckets();

    /** Render: the plain view has no GL, so the buckets are not drawn. */
    @Override
    public void render(GLViewport v) {
    }

    /** Compiles the buckets and marks the renderer ready. */
    protected void compile() {
        setReady(true);
    }
}
