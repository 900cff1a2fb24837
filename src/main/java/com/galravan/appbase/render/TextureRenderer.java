/*
 * Draws a 2D texture as a full-screen quad made of two indexed triangles, using a minimal shader
 * program that the constructor compiles and links. The constructor and both draw methods need a
 * current GL context. draw renders into whatever framebuffer and viewport are already bound.
 * drawToViewport first binds the default framebuffer, clears it to red and sets the viewport.
 * Vertex, index and texture-coordinate data live in direct native-order buffers that are built
 * once and rewound before use.
 */
package com.galravan.appbase.render;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureRenderer {

    /**
     * The corners span the whole clip space from -1 to 1, so with the identity vertex shader the
     * quad covers the entire viewport.
     */
    static float[] VERTEX_COORDS = {
            -1.0f, 1.0f,    // 0、左上
            -1.0f, -1.0f,   // 1、左下
            1.0f, -1.0f,    // 2、右下
            1.0f, 1.0f      // 3、右上
    };
    /**
     * These pair with VERTEX_COORDS by index, so the top-left vertex samples (0,1) and the
     * bottom-left vertex samples (0,0). That matches GL's bottom-left texture origin and keeps the
     * image upright.
     */
    static float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Positions pass through without any matrix, and the texture coordinate is forwarded to the
     * fragment stage unchanged.
     */
    private final String vertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute vec2 inputTextureCoordinate;" +
                    "varying vec2 textureCoordinate;" +
                    "void main()" +
                    "{"+
                    "gl_Position = vPosition;"+
                    "textureCoordinate = inputTextureCoordinate;" +
                    "}";
    /**
     * The fragment shader samples s_texture, which is never set and so keeps its default unit 0.
     * That is the unit drawTexture activates and binds.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                    "}";
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawOrderBuffer;
    private FloatBuffer textureBuffer;
    /**
     * The indices 0,1,2 and 0,2,3 split the quad along the diagonal from top-left to bottom-right.
     */
    private short drawOrder[] = {0, 1, 2, 0, 2, 3};
    /**
     * The stride is 2 floats x 4 bytes = 8 bytes per vertex. The texture buffer also holds two
     * floats per vertex, so it reuses this stride.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4;
    private final int program;

    private int positionHandle;
    private int textureCoordHandle;

    public TextureRenderer() {
        // GL reads vertex arrays from native memory, so each buffer is direct and in native byte
        // order. Floats take 4 bytes each and shorts take 2.
        ByteBuffer data;
        // 初始化顶点buffer
        data = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
        data.order(ByteOrder.nativeOrder());
        vertexBuffer = data.asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS);
        // Each buffer is rewound after filling, because GL starts reading at the buffer's current
        // position.
        vertexBuffer.position(0);

        // 初始化顶点顺序buffer，创建对应顶点的顺序（绘制图形为两个三角形拼接）
        data = ByteBuffer.allocateDirect(drawOrder.length * 2);
        data.order(ByteOrder.nativeOrder());
        drawOrderBuffer = data.asShortBuffer();
        drawOrderBuffer.put(drawOrder);
        drawOrderBuffer.position(0);

        // 初始化纹理坐标位置buffer，创建对应纹理坐标位置
        data = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
        data.order(ByteOrder.nativeOrder());
        textureBuffer = data.asFloatBuffer();
        textureBuffer.put(TEXTURE_COORDS);
        textureBuffer.position(0);

        // 准备shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // 创建 OpenGL ES 程序，注意：需要在 OpenGL 渲染管道中添加 program
        program = GLES20.glCreateProgram();

        // 添加顶点着色器到程序中
        GLES20.glAttachShader(program, vertexShader);

        // 添加片段着色器到程序中
        GLES20.glAttachShader(program, fragmentShader);

        // 创建OpenGL ES 程序可执行文件
        GLES20.glLinkProgram(program);
    }

    /**
     * The texture is bound on unit 0 to match the sampler's default unit. Attribute locations are
     * looked up again on each draw.
     */
    private void drawTexture(int textureId, float[] texMatrix, int rotation) {
        // 应用 OpenGL ES 程序渲染
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // 为顶点属性数据获取 shape 的位置
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        // 启用定点属性的顶点数组
        GLES20.glEnableVertexAttribArray(positionHandle);
        // 准备绘制三角形的坐标数据
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);

        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, getTextureBuffer(rotation));

        // 绘制三角形
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        // 禁用顶点数组
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }

    /**
     * The shared texture buffer is rewound to position 0 before it is handed to
     * glVertexAttribPointer.
     */
    private FloatBuffer getTextureBuffer(int rotation) {
        textureBuffer.position(0);
        return textureBuffer;
    }

    /**
     * 加载 shader
     */
    private int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }


    /**
     * Each (x, y) pair is treated as (x, y, 0, 1), multiplied by the column-major 4x4 matrix, and
     * stored with its components swapped. For example, with an identity matrix the pair (0, 1)
     * comes out as (1, 0).
     */
    private float[] transformCoords(float[] coords, float[] matrix) {
        float[] result = new float[coords.length];
        float[] vector = new float[4];
        float[] tempCoords = new float[4];
        for (int i = 0; i < coords.length; i += 2) {
            tempCoords[0] = coords[i];
            tempCoords[1] = coords[i + 1];
            tempCoords[2] = 0f;
            tempCoords[3] = 1f;
            Matrix.multiplyMV(vector, 0, matrix, 0, tempCoords, 0);
            result[i] = vector[1];
            result[i + 1] = vector[0];
        }

        return result;
    }

    /**
     * This draws into the currently bound framebuffer with the current viewport and sets neither.
     */
    public void draw(int textureId, float[] texMatrix, int rotation) {
        drawTexture(textureId, texMatrix, rotation);
    }

    public void drawToViewport(int textureId, float[] texMatrix, int rotation, int width, int height) {
        // The default framebuffer is bound so the output goes to the window surface rather than an
        // offscreen buffer.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // The screen is cleared to opaque red, so any area the quad leaves uncovered shows red.
        GLES30.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        // The viewport is set before drawing so the full-screen quad fills exactly width x height
        // pixels.
        GLES30.glViewport(0, 0, width, height);
        drawTexture(textureId, texMatrix, rotation);
    }
}
