// Stand-in for the map renderer's RenderBucket: a linked list of buckets.
package org.oscim.renderer.b;

public abstract class x {
    public x w;

    /** Appends item (with its chain) at the end of list. */
    public static x d(x list, x item) {
        if (list == null) {
            return item;
        }
        if (item != null) {
            x last = list;
            while (last.w != null) {
                last = last.w;
            }
            last.w = item;
        }
        return list;
    }
}
