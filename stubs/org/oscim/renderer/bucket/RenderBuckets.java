// Stand-in for the map renderer's RenderBuckets: the chain of buckets a renderer draws.
package org.oscim.renderer.bucket;

public class RenderBuckets {
    private RenderBucket chain;

    public void clear() {
        chain = null;
    }

    public void set(RenderBucket chain) {
        this.chain = chain;
    }

    public RenderBucket get() {
        return chain;
    }

    /** Prepare: nothing to upload without GL. */
    public void prepare() {
    }
}
