// Stand-in for the map renderer's GLAdapter: its gl makes the GL ES 2.0 calls; the plain view has no GL context, so these do nothing.
package org.oscim.backend;

public final class GLAdapter {
    public static final GL gl = new GL() {
        @Override
        public void blendFunc(int sfactor, int dfactor) {
        }

        @Override
        public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        }

        @Override
        public void drawElements(int mode, int count, int type, int offset) {
        }
    };

    private GLAdapter() {
    }
}
