// Stand-in for the map renderer's Tag (key, value).
package org.oscim.c;

public class j {
    public final String key, value;

    public j(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
