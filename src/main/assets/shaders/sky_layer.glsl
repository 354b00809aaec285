#ifdef GLES
precision highp float;
#endif
uniform mat4 uMvp;
attribute vec2 aPos;
attribute vec4 aColor;
varying vec4 vColor;
void main() {
    gl_Position = uMvp * vec4(aPos, 0.0, 1.0);
    vColor = aColor;
}
$$
#ifdef GLES
precision highp float;
#endif
varying vec4 vColor;
void main() {
    gl_FragColor = vColor;
}
