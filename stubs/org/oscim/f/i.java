// Stand-in for the map renderer's Map.UpdateListener.
package org.oscim.f;

public interface i {
    void a(org.oscim.event.Event event, org.oscim.core.MapPosition mapPosition);
}
