/*
 * A GlProgram whose fragment shader samples an external OES texture, the kind a SurfaceTexture
 * fills. The shaders come either from asset files or from inline source.
 */
package com.dorviria.render.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class QuadBuffer extends GlProgram {

    public QuadBuffer(Resources resources) {
        super(resources, "shader/oes.vert", "shader/oes.frag");
    }

    public QuadBuffer() {
        super(null, DEFAULT_VERTEX_SHADER, "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCo;\n" +
                "uniform samplerExternalOES uTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D( uTexture, vTextureCo);\n" +
                "}");
    }

    /**
     * samplerExternalOES reads the unit's GL_TEXTURE_EXTERNAL_OES binding, so the texture is bound
     * there rather than to GL_TEXTURE_2D.
     */
    @Override
    protected void bindTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureHandle, 0);
    }

}
