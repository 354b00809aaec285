// Stand-in for the map renderer's LayerRenderer (the plain view never runs renderers).
package org.oscim.renderer;

public abstract class k {
    private boolean ready;

    /** Update. */
    public abstract void a(j v);

    /** Render. */
    public abstract void b(j v);

    protected boolean d() {
        return ready;
    }

    protected void b(boolean ready) {
        this.ready = ready;
    }
}
