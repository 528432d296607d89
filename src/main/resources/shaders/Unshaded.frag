#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoord0;
uniform sampler2D u_diffuse;

void main() {
    gl_FragColor = texture2D(u_diffuse, v_texCoord0);
}
