// Stand-in for the map renderer's LayerRenderer (the plain view never runs renderers).
package org.oscim.renderer;

public abstract class LayerRenderer {
    private boolean ready;

    public abstract void update(GLViewport v);

    public abstract void render(GLViewport v);

    public boolean isReady() {
        return ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }
}
