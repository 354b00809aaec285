// Stand-in for the map renderer's GL ES 2.0 interface: the calls and constants the app uses.
package org.oscim.backend;

public interface GL {
    int ONE = 1;
    int SRC_ALPHA = 0x0302;
    int ONE_MINUS_SRC_ALPHA = 0x0303;
    int TRIANGLES = 0x0004;
    int UNSIGNED_BYTE = 0x1401;
    int UNSIGNED_SHORT = 0x1403;
    int FLOAT = 0x1406;
    int ARRAY_BUFFER = 0x8892;
    int ELEMENT_ARRAY_BUFFER = 0x8893;

    void blendFunc(int sfactor, int dfactor);

    void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset);

    void drawElements(int mode, int count, int type, int offset);
}
