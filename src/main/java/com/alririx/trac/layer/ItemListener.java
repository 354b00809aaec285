package com.alririx.trac.layer;

/**
 * Callers hold getKey() as a lock around begin, add and remove, and call end afterwards.
 */
public interface ItemListener {
    void addItem(org.oscim.e.c.a.a_2 item);

    void begin();

    void end();

    Object getKey();

    void onAddLayer(org.oscim.e.a.f layer);

    void onRemoveLayer(org.oscim.e.a.f layer);

    void removeItem(org.oscim.e.c.a.a_2 item);
}
