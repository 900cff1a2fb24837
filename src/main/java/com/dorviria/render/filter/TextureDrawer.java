/*
 * A GlProgram built from the shared default vertex shader and a fragment shader that outputs the
 * sampled texture colour unchanged.
 */
package com.dorviria.render.filter;

/**
 * Draws a plain 2D texture over the whole view.
 */
public class TextureDrawer extends GlProgram {

    public TextureDrawer() {
        super(null, DEFAULT_VERTEX_SHADER, "precision mediump float;\n" +
                "varying vec2 vTextureCo;\n" +
                "uniform sampler2D uTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(uTexture, vTextureCo);\n" +
                "}");
    }
}
