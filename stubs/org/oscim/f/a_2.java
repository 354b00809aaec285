// Stand-in for the map renderer's Animator: the map calls b() once per frame; the base starts no animation of its own.
package org.oscim.f;

public class a_2 {
    protected final d map;

    public a_2(d map) {
        this.map = map;
    }

    /** Cancels the running animation. */
    public void a() {
    }

    /** Per-frame update. */
    public void b() {
    }
}
