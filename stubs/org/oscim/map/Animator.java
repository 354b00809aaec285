// Stand-in for the map renderer's Animator: the map calls updateAnimation() once per frame; the base starts no animation of its own.
package org.oscim.map;

public class Animator {
    protected final Map map;

    public Animator(Map map) {
        this.map = map;
    }

    /** Cancels the running animation. */
    public void cancel() {
    }

    /** Per-frame update. */
    public void updateAnimation() {
    }
}
