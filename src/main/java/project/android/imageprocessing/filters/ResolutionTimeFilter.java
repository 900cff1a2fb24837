/*
 * Uploads the render size as a vec2 of floats every frame, after whatever the superclass uploads.
 * A shader without iResolution gets location -1, and GL ignores uniform calls at that location.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

/**
 * Adds the render size in pixels as the "iResolution" uniform to the elapsed time of
 * TimeUniformFilter. With no filters of its own it draws the input with its own shader, which by
 * default passes the image through.
 */
public class ResolutionTimeFilter extends TimeUniformFilter {
    public static final String RESOLUTION_UNIFORM_NAME = "iResolution";

    protected int resolutionHandle;

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        resolutionHandle = GLES20.glGetUniformLocation(programHandle, RESOLUTION_UNIFORM_NAME);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform2f(resolutionHandle, width, height);
    }
}
