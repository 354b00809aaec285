// Stand-in for the map renderer's Map.UpdateListener.
package org.oscim.f;

public interface i {
    void a(org.oscim.d.a_2 event, org.oscim.c.f mapPosition);
}
