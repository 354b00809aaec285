/*
 * Draws a sky gradient over the top of the view once the map tilts to 60 degrees or more. Five
 * horizontal rings of two vertices each are joined into eight triangles, using day or night
 * colors. Buffers are built lazily in update and rebuilt when night mode changes. render moves the
 * band by a translation that depends on the tilt.
 */
package com.alririx.trac.layer;

import org.oscim.backend.GL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class SkyRenderer extends org.oscim.renderer.LayerRenderer {
    final SkyLayer layer;

    ByteBuffer vertexBuffer;
    ShortBuffer indexBuffer;
    private SkyShader shader;
    private org.oscim.renderer.BufferObject vbo;
    private org.oscim.renderer.BufferObject ibo;

    /**
     * Five rings of two vertices each.
     */
    private final int vertexCount = 10;

    /**
     * Four quads lie between the five rings, each made of two triangles of three indices.
     */
    private final int indexCount = 24;
    /**
     * Two floats (8 bytes) of position plus four color bytes.
     */
    private final int vertexStride = 12;

    /**
     * The mode the buffers were built with. nightMode is the requested mode, and update compares
     * the two.
     */
    private boolean drawnNightMode = false;
    private boolean nightMode = false;

    private final float horizonAngle = 60.0f;
    private final float baseAlpha = 0.7f;
    private final float alphaScale = 0.011666667f;

    protected SkyRenderer(SkyLayer layer) {
        this.layer = layer;
    }

    public void setNightMode(boolean enabled) {
        nightMode = enabled;
    }

    private void addRing(float radius, int color) {
        if (vertexBuffer.position() != 0) {
            // prev is the index of the first vertex of the ring about to be written. For the
            // second ring, 24 bytes / 12 = 2, so the triangles are (0, 1, 3) and (0, 3, 2). The
            // first ring adds no indices.
            int prev = vertexBuffer.position() / vertexStride;
            indexBuffer.put((short) (prev - 2));
            indexBuffer.put((short) (prev - 1));
            indexBuffer.put((short) (prev + 1));
            indexBuffer.put((short) (prev - 2));
            indexBuffer.put((short) (prev + 1));
            indexBuffer.put((short) (prev + 0));
        }
        for (float coord : new float[]{-1.0f, 1.0f}) {
            // The order is set on each pass because it flips between the position and the color
            // writes.
            vertexBuffer.order(ByteOrder.LITTLE_ENDIAN);
            vertexBuffer.putFloat(coord);
            vertexBuffer.putFloat(radius);
            vertexBuffer.order(ByteOrder.BIG_ENDIAN);
            // Writing big-endian puts the most significant byte first, so the four normalized
            // bytes read at offset 8 take the constant's bytes from left to right.
            vertexBuffer.putInt(color);
        }
    }

    private void createBuffers() {
        shader = new SkyShader(this, "sky_layer");
        vertexBuffer = ByteBuffer.allocate(vertexCount * vertexStride);
        indexBuffer = org.oscim.renderer.MapRenderer.getShortBuffer(indexCount);
        if (!drawnNightMode) {
            // Each ring is a horizontal line from x -1 to 1 at y = radius, so the five rings make
            // four bands from y 1.0 down to 0.3.
            addRing(1.0f, 0xb2e0ffff);
            addRing(0.8f, 0xb2e0ffff);
            addRing(0.5f, 0xb2e0ffff);
            addRing(0.4f, 0xb2e0ffaa);
            addRing(0.3f, 0xb2e0ff00);
        } else {
            addRing(1.0f, 0x000000ff);
            addRing(0.8f, 0x000000ff);
            addRing(0.5f, 0x001648ff);
            addRing(0.4f, 0x001648aa);
            addRing(0.3f, 0x00164800);
        }
        // GL_ARRAY_BUFFER
        vbo = org.oscim.renderer.BufferObject.get(GL.ARRAY_BUFFER, vertexCount * vertexStride);
        // flip sets the limit to the bytes written and rewinds to 0 before the upload.
        vbo.loadBufferData(vertexBuffer.flip(), vertexCount * vertexStride);
        // GL_ELEMENT_ARRAY_BUFFER
        ibo = org.oscim.renderer.BufferObject.get(GL.ELEMENT_ARRAY_BUFFER, indexCount);
        // The size is in bytes, at two per short index.
        ibo.loadBufferData(indexBuffer.flip(), indexCount * 2);
        // Once ready, update stops rebuilding until releaseBuffers clears the flag.
        setReady(true);
    }

    @Override
    public void update(org.oscim.renderer.GLViewport viewport) {
        if (isReady() && drawnNightMode != nightMode) {
            releaseBuffers();
            drawnNightMode = nightMode;
        }
        if (!isReady()) {
            // After a mode change this runs in the same update, and it also constructs a new
            // SkyShader.
            createBuffers();
        }
    }

    @Override
    public void render(org.oscim.renderer.GLViewport viewport) {
        float tilt = viewport.pos.getTilt();
        if (tilt < horizonAngle) {
            // Below the horizon angle nothing is drawn.
            return;
        }
        // Turns off depth and stencil testing so the band draws over the map.
        org.oscim.renderer.GLState.test(false, false);
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        org.oscim.backend.GLAdapter.gl.blendFunc(GL.SRC_ALPHA, GL.ONE_MINUS_SRC_ALPHA);
        org.oscim.renderer.GLState.blend(true);

        vbo.bind();
        ibo.bind();
        shader.useProgram();
        org.oscim.renderer.GLState.enableVertexArrays(shader.posLocation, shader.colorLocation);

        // The identity matrix plus a translation places the rings directly in clip space,
        // independent of the map transform.
        viewport.mvp.setIdentity();
        float range = viewport.limitTilt(90.0f) - horizonAngle;
        // The band slides down as the tilt rises. If limitTilt returned 65, the range would be 5:
        // tilt 60 gives y 0.7, tilt 62.5 gives 0.35 and tilt 65 gives 0.
        viewport.mvp.setTranslation(0.0f, baseAlpha - (tilt - horizonAngle) * baseAlpha / range, 0.0f);
        viewport.mvp.setAsUniform(shader.mvpLocation);

        // GL_FLOAT positions, GL_UNSIGNED_BYTE colors
        org.oscim.backend.GLAdapter.gl.vertexAttribPointer(shader.posLocation, 2, GL.FLOAT, false, vertexStride, 0);
        org.oscim.backend.GLAdapter.gl.vertexAttribPointer(shader.colorLocation, 4, GL.UNSIGNED_BYTE, true, vertexStride, 8);

        // GL_TRIANGLES with GL_UNSIGNED_SHORT indices
        org.oscim.backend.GLAdapter.gl.drawElements(GL.TRIANGLES, indexCount, GL.UNSIGNED_SHORT, 0);
        // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
        org.oscim.backend.GLAdapter.gl.blendFunc(GL.ONE, GL.ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Releases both GL buffers and clears ready, so the next update rebuilds them.
     */
    public void releaseBuffers() {
        vbo = org.oscim.renderer.BufferObject.release(vbo);
        ibo = org.oscim.renderer.BufferObject.release(ibo);
        setReady(false);
    }
}
