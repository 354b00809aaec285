package com.alririx.trac.layer;

/**
 * Items go to delegate, and layer add and remove events go to layerListener. getKey returns the
 * delegate, so callers lock the same object that receives the items.
 */
public class DelegatingItemListener implements ItemListener {
    private org.oscim.e.c.f delegate;
    org.oscim.e.a.a_2 layerListener;

    public DelegatingItemListener(org.oscim.e.c.f delegate, org.oscim.e.a.a_2 layerListener) {
        this.delegate = delegate;
        this.layerListener = layerListener;
    }

    @Override
    public void addItem(org.oscim.e.c.a.a_2 item) {
        this.delegate.a(item);
    }

    @Override
    public void removeItem(org.oscim.e.c.a.a_2 item) {
        this.delegate.b(item);
    }

    @Override
    public void begin() {
        this.delegate.d();
    }

    @Override
    public void onAddLayer(org.oscim.e.a.f layer) {
        this.layerListener.a(layer);
    }

    @Override
    public void onRemoveLayer(org.oscim.e.a.f layer) {
        this.layerListener.b(layer);
    }

    @Override
    public void end() {
        this.delegate.c();
    }

    @Override
    public Object getKey() {
        return this.delegate;
    }
}
