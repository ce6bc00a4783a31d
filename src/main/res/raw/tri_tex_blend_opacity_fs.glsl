precision mediump float;
uniform sampler2D texture0;
uniform sampler2D texture1;
uniform sampler2D texture2;
uniform float transitionFactor;
uniform float opacity;
varying vec2 uv;

void main() {
    vec3 color = mix(texture2D(texture1, uv).rgb, texture2D(texture2, uv).rgb, transitionFactor);
    gl_FragColor = vec4(color, texture2D(texture0, uv).r * opacity);
}
