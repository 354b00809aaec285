// Stand-in for the map renderer's BufferObject: keeps the data; binding needs no GL in the plain view.
package org.oscim.renderer;

import java.nio.Buffer;

public class BufferObject {
    public final int target;
    public int size;
    public Buffer data;

    private BufferObject(int target, int size) {
        this.target = target;
        this.size = size;
    }

    public static BufferObject get(int target, int size) {
        return new BufferObject(target, size);
    }

    public void loadBufferData(Buffer data, int size) {
        this.data = data;
        this.size = size;
    }

    public void bind() {
    }

    public static BufferObject release(BufferObject bo) {
        if (bo != null) {
            bo.data = null;
        }
        return null;
    }
}
