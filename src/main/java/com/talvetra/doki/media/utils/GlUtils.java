/*
 * Compiles GLSL source into linked GL programs and binds textures to sampler uniforms; both need a
 * GL context current on the calling thread, and every failure surfaces as a RuntimeException
 * carrying the driver's log.
 */
package com.talvetra.doki.media.utils;

import android.opengl.GLES20;

/**
 * Program building and texture binding for the shader programs.
 */
public class GlUtils {

    /**
     * Compiles and links the two shaders; throws with the GL log when either step fails.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting after linking only flags the shaders; GL keeps them while they stay attached to
        // the program, which holds the linked code.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("link program failed: " + log);
        }
        return program;
    }

    /**
     * Binds the texture to texture unit {@code unit} and points the sampler uniform at it.
     */
    public static void bindTexture(int unit, int location, int texture) {
        // The unit must be active before binding, because glBindTexture acts on the active unit;
        // unit 2 selects GL_TEXTURE2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler takes the unit number, not the texture name, and glUniform1i writes to the
        // program currently in use, so that program must be bound first.
        GLES20.glUniform1i(location, unit);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("compile shader failed: " + log);
        }
        return shader;
    }
}
