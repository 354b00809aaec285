// Stand-in for the map renderer's BufferObject: keeps the data; binding needs no GL in the plain view.
package org.oscim.renderer;

import java.nio.Buffer;

public class d {
    public final int target;
    public int size;
    public Buffer data;

    private d(int target, int size) {
        this.target = target;
        this.size = size;
    }

    public static d a(int target, int size) {
        return new d(target, size);
    }

    public void a(Buffer data, int size) {
        this.data = data;
        this.size = size;
    }

    public void a() {
    }

    public static d a(d bo) {
        if (bo != null) {
            bo.data = null;
        }
        return null;
    }
}
