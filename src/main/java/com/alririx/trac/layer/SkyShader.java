package com.alririx.trac.layer;

class SkyShader extends org.oscim.renderer.GLShader {
    final SkyRenderer sky;

    int mvpLocation;
    int posLocation;
    int colorLocation;

    /**
     * The locations are set only when create(shaderFile) returns true. Otherwise all three stay 0.
     */
    SkyShader(SkyRenderer sky, String shaderFile) {
        this.sky = sky;
        if (create(shaderFile)) {
            mvpLocation = getUniform("uMvp");
            posLocation = getAttrib("aPos");
            colorLocation = getAttrib("aColor");
        }
    }
}
