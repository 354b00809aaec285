// Stand-in for the map renderer's Tag (key, value).
package org.oscim.core;

public class Tag {
    public final String key, value;

    public Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
