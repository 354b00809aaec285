// Stand-in for the map renderer's Event: a named map event kind, compared by identity.
package org.oscim.event;

public class Event {
    private final String name;

    public Event(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
