precision mediump float;
uniform sampler2D texture0;
uniform sampler2D texture1;
uniform vec3 hueColor;
uniform float opacity;
varying vec2 uv;

void main() {
    gl_FragColor = vec4(texture2D(texture0, uv).rgb * hueColor, texture2D(texture1, uv).r * opacity);
}
