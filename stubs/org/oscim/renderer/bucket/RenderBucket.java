// Stand-in for the map renderer's RenderBucket: a linked list of buckets.
package org.oscim.renderer.bucket;

public abstract class RenderBucket {
    public RenderBucket next;

    /** Appends other (with its chain) at the end of list. */
    public static RenderBucket appendList(RenderBucket list, RenderBucket other) {
        if (list == null) {
            return other;
        }
        if (other != null) {
            RenderBucket last = list;
            while (last.next != null) {
                last = last.next;
            }
            last.next = other;
        }
        return list;
    }
}
