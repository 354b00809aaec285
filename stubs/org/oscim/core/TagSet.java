// Stand-in for the map renderer's TagSet: the tags of a map element.
package org.oscim.core;

public class TagSet {
    public Tag[] tags = new Tag[0];

    public void set(Tag[] tags) {
        this.tags = tags.clone();
    }
}
