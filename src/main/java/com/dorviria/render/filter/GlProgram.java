/*
 * Builds a GLES 2.0 program from a vertex and a fragment shader and draws one textured quad with
 * it as a four-vertex triangle strip. create must run on a thread with a current GL context before
 * draw; it compiles the shaders and looks up attribute and uniform locations. Each draw clears the
 * target, binds the program and runs tasks queued by runOnDraw. It then uploads both 4x4 matrices
 * and binds the texture to unit 0. Subclasses change the texture target, shaders or size handling
 * by overriding the protected steps.
 */
package com.dorviria.render.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.dorviria.KeepPublicMemberInterface;
import com.dorviria.gl.utils.GpuUtils;
import com.dorviria.gl.utils.MatrixUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

@KeepPublicMemberInterface
public class GlProgram implements Drawable2 {
    /**
     * Positions go through uVertexMatrix. Texture coordinates are widened to vec4(x, y, 0, 1),
     * multiplied by uTextureMatrix and passed on as xy.
     */
    public static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 aVertexCo;\n" +
            "attribute vec2 aTextureCo;\n" +
            "\n" +
            "uniform mat4 uVertexMatrix;\n" +
            "uniform mat4 uTextureMatrix;\n" +
            "\n" +
            "varying vec2 vTextureCo;\n" +
            "\n" +
            "void main(){\n" +
            "    gl_Position = uVertexMatrix*aVertexCo;\n" +
            "    vTextureCo = (uTextureMatrix*vec4(aTextureCo,0,1)).xy;\n" +
            "}";


    /**
     * Both buffers hold 8 floats: an x, y pair for each of the four strip vertices.
     */
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    protected int program;

    protected int viewWidth;
    protected int viewHeight;

    /**
     * 顶点着色器,纹理坐标对应的index
     */
    protected int textureCoordHandle;
    protected int positionHandle;
    protected int vertexMatrixHandle;
    protected int textureMatrixHandle;
    protected int textureHandle;

    /**
     * Looked up only when sizeEnabled is true at create time; otherwise they stay 0.
     */
    private int widthHandle;
    private int heightHandle;


    private float[] vertexMatrix = MatrixUtils.getOriginalMatrix();
    private float[] textureMatrix = MatrixUtils.getOriginalMatrix();

    protected Resources resources;

    /**
     * Must be set before create, because initProgram reads it when looking up uWidth and uHeight.
     */
    private boolean sizeEnabled = false;

    /**
     * 顶点着色器路径或源码
     */
    private String vertexShader;
    /**
     * 片段着色器路径或源码
     */
    private String fragmentShader;
    /**
     * 绘制前的任务
     */
    private final LinkedList<Runnable> runOnDrawQueue = new LinkedList<>();

    /**
     * @param resources      用来读取assets中的着色器文件
     * @param vertexShader   顶点着色器路径或源码
     * @param fragmentShader 片段着色器路径或源码
     */
    protected GlProgram(Resources resources, String vertexShader, String fragmentShader) {
        this.resources = resources;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        initBuffers();
    }

    /**
     * Returns the array itself, so edits by the caller show in the next draw.
     */
    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    public float[] getVertexMatrix() {
        return vertexMatrix;
    }

    /**
     * Order matters: glUniform calls write to the program in use. So useProgram comes before
     * bindMatrices and bindTexture, and queued tasks run once that program is bound.
     */
    @Override
    public void draw(int textureId) {
        clearCanvas();    // 清空画布
        useProgram();     // 使用GLProgram
        bindMatrices();     // 绑定顶点矩阵和纹理矩阵
        bindTexture(textureId);   // 绑定纹理
        drawVertices();     // 绘制顶点
    }

    @Override
    public void setViewSize(int w, int h) {
        // Stored before onSizeChanged so an override can read them. bindMatrices uploads them on
        // each draw when sizeEnabled is true.
        this.viewWidth = w;
        this.viewHeight = h;
        onSizeChanged(w, h);
    }


    /**
     * Any thread may queue a task. Each task runs once, in arrival order, on the drawing thread
     * during the next draw.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.addLast(runnable);
        }
    }

    /**
     * 设置顶点坐标Buffer
     *
     * @param coords 顶点坐标数组
     */
    public void setVertexCoords(float[] coords) {
        // clear sets position 0 and limit 8, and a longer array throws BufferOverflowException. A
        // shorter one, say 4 floats, replaces only the first two vertices; the other two keep
        // their old values.
        vertexBuffer.clear();
        vertexBuffer.put(coords);
        vertexBuffer.position(0);
    }

    /**
     * Returns a copy of the vertex coordinates the next draw uses.
     */
    public float[] getVertexCoords() {
        float[] coords = new float[vertexBuffer.limit()];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = vertexBuffer.get(i);
        }
        return coords;
    }

    /**
     * 设置纹理坐标Buffer
     *
     * @param coords 纹理坐标数组
     */
    public void setTextureCoords(float[] coords) {
        textureBuffer.clear();
        textureBuffer.put(coords);
        textureBuffer.position(0);
    }

    /**
     * The buffer is stored as given, and glVertexAttribPointer reads it from its current position.
     */
    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public void setVertexMatrix(float[] vertexMatrix) {
        this.vertexMatrix = vertexMatrix;
    }

    /**
     * 允许输入View的宽高，可用于一些动态效果渲染
     */
    protected void setSizeEnabled(boolean sizeEnabled) {
        this.sizeEnabled = sizeEnabled;
    }

    /*Gl View Create*/
    @Override
    public final void create() {
        // With either shader string null, no program is built and program keeps its earlier value,
        // 0 at first.
        if (vertexShader != null && fragmentShader != null) {
            initProgram();    // 创建GLProgram
        }
    }

    /**
     * View Size Change Callback 可以用于重新确定顶点坐标等工作
     *
     * @param width  宽
     * @param height 高
     */
    protected void onSizeChanged(int width, int height) {

    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(program);
    }

    protected void initBuffers() {
        // 4 bytes per float times 8 floats. Native order is used because GL reads the direct
        // buffer's memory as is.
        ByteBuffer vertexBufferByte = ByteBuffer.allocateDirect(4 * 8);
        vertexBufferByte.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBufferByte.asFloatBuffer();  // 顶点坐标buffer
        vertexBuffer.put(MatrixUtils.getOriginalVertexCo());
        vertexBuffer.position(0);



        ByteBuffer textureBufferByte = ByteBuffer.allocateDirect(4 * 8);
        textureBufferByte.order(ByteOrder.nativeOrder());
        textureBuffer = textureBufferByte.asFloatBuffer(); // 纹理坐标buffer
        textureBuffer.put(MatrixUtils.getOriginalTextureCo());
        textureBuffer.position(0);
    }

    protected void bindTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected void clearCanvas() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    protected void initProgram() {
        // With Resources, the two strings are asset paths; without, they are shader source.
        if (resources != null) {
            program = GpuUtils.createGLProgramByAssetsFile(resources, vertexShader, fragmentShader);
        } else {
            program = GpuUtils.createGLProgram(vertexShader, fragmentShader);
        }

        // A name the shaders lack yields -1, and GL ignores uploads to uniform location -1.
        positionHandle = GLES20.glGetAttribLocation(program, "aVertexCo"); // 顶点坐标对应的index
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCo"); //纹理坐标对应的index
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "uVertexMatrix"); // 顶点矩阵对应的index
        textureMatrixHandle = GLES20.glGetUniformLocation(program, "uTextureMatrix"); // 纹理矩阵矩阵对应的index
        textureHandle = GLES20.glGetUniformLocation(program, "uTexture"); //纹理对应的index

        if (sizeEnabled) {
            widthHandle = GLES20.glGetUniformLocation(program, "uWidth"); //宽度对应的index
            heightHandle = GLES20.glGetUniformLocation(program, "uHeight"); //高度对应的index
        }
    }


    protected void drawVertices() {
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex, with stride 0 for tightly packed data. The four-vertex strip
        // makes two triangles.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling afterwards keeps these arrays from staying on for other programs in the same
        // context.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }

    protected void bindMatrices() {
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, textureMatrix, 0);
        if (sizeEnabled) {
            GLES20.glUniform1f(widthHandle, viewWidth);
            GLES20.glUniform1f(heightHandle, viewHeight);
        }
    }


    protected void runPendingTasks() {
        // The lock is held while tasks run and is reentrant. A task that calls runOnDraw appends
        // to the queue, and the new task runs in this same loop.
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                runOnDrawQueue.removeFirst().run();
            }
        }
    }

    protected void useProgram() {
        GLES20.glUseProgram(program);
        runPendingTasks();
    }
}
