// Stand-in for the map renderer's Event: a named map event kind, compared by identity.
package org.oscim.d;

public class a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
