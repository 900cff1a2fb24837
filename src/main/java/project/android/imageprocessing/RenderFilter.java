/*
 * Runs one shader program over a four-vertex triangle strip that fills the viewport. onDrawFrame
 * builds the program lazily through initWithGLContext, which compiles the sources from
 * getVertexShader and getFragmentShader and looks up their handles; drawSub then sets the
 * viewport, clears, hands the vertices, the coordinate set chosen by curRotation and texture_in to
 * the program, and draws. Subclasses extend the hooks by overriding the shader sources,
 * initShaderHandles and passShaderValues while calling super, so the base attributes stay bound.
 * destroy resets the lazy flag so the next context builds a fresh program.
 */
package project.android.imageprocessing;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of every GL stage: one program that draws a full quad with the input texture on unit 0
 * into whatever framebuffer is bound. The program is built on the first onDrawFrame, so every
 * call that touches GL must run on the GL thread.
 */
public abstract class RenderFilter {
    /**
     * These names must appear in any replacement shader, because initShaderHandles looks them up
     * by name.
     */
    public static final String ATTRIBUTE_POSITION = "position";
    public static final String ATTRIBUTE_TEXCOORD = "inputTextureCoordinate";
    public static final String VARYING_TEXCOORD = "textureCoordinate";
    protected static final String UNIFORM_TEXTUREBASE = "inputImageTexture";
    /**
     * Concatenation gives inputImageTexture0, the sampler name the default fragment shader
     * declares for the first input.
     */
    protected static final String UNIFORM_TEXTURE0 = UNIFORM_TEXTUREBASE + 0;

    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    /**
     * Texture id bound to unit 0 on every draw.
     */
    protected int texture_in;
    protected int width;
    protected int height;
    /**
     * Index into textureVertices, so it must stay within 0 to 3 or passShaderValues throws
     * ArrayIndexOutOfBoundsException.
     */
    protected int curRotation;
    protected FloatBuffer renderVertices;
    /** One set of texture coordinates per quarter turn; curRotation picks the set drawn. */
    protected FloatBuffer[] textureVertices;

    private float backgroundRed;
    private float backgroundGreen;
    private float backgroundBlue;
    private float backgroundAlpha;
    private boolean initialized;

    public RenderFilter() {
        // Corners in strip order bottom-left, bottom-right, top-left, top-right, covering the
        // whole clip square.
        setRenderVertices(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        textureVertices = new FloatBuffer[4];
        // Set 0 maps each corner to the matching texture corner; each later set turns the mapping
        // a further quarter, e.g. set 1 gives bottom-left the coordinate (0,1) and bottom-right
        // (0,0).
        textureVertices[0] = toBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        textureVertices[1] = toBuffer(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f});
        textureVertices[2] = toBuffer(new float[]{1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f});
        textureVertices[3] = toBuffer(new float[]{1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f});
    }

    private static FloatBuffer toBuffer(float[] data) {
        // A direct buffer in native byte order, as glVertexAttribPointer needs for client-side
        // arrays, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after the put so GL reads from the first float.
        buffer.put(data).position(0);
        return buffer;
    }

    protected String getVertexShader() {
        return "attribute vec4 " + ATTRIBUTE_POSITION + ";\n"
                + "attribute vec2 " + ATTRIBUTE_TEXCOORD + ";\n"
                + "varying vec2 " + VARYING_TEXCOORD + ";\n"
                + "void main() {\n"
                + "  " + VARYING_TEXCOORD + " = " + ATTRIBUTE_TEXCOORD + ";\n"
                + "  gl_Position = " + ATTRIBUTE_POSITION + ";\n"
                + "}\n";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n"
                + "varying vec2 " + VARYING_TEXCOORD + ";\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n"
                + "}\n";
    }

    /** Builds the program on the first frame, then draws. */
    public void onDrawFrame() {
        // The flag makes the build happen once per context; destroy clears it, and a build that
        // throws leaves it false so the next frame tries again.
        if (!initialized) {
            initWithGLContext();
            initialized = true;
        }
        drawFrame();
    }

    protected void drawFrame() {
        drawSub();
    }

    /** Draws the quad into the framebuffer that is bound now. */
    public void drawSub() {
        // The viewport comes from setRenderSize or the width and height setters; at 0 by 0 nothing
        // is drawn.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programHandle);
        // Clearing to the background colour first means any area the quad leaves uncovered, with
        // custom render vertices, shows that colour.
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        passShaderValues();
        // Four vertices as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Turns the two attribute arrays off again so a later program does not read these
        // pointers.
        disableDrawArray();
    }

    protected void initWithGLContext() {
        programHandle = createProgram(getVertexShader(), getFragmentShader());
        initShaderHandles();
    }

    protected void initShaderHandles() {
        // A name missing from the shader yields -1, and GL ignores uniform writes to -1.
        textureHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE0);
        positionHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_POSITION);
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_TEXCOORD);
    }

    protected void passShaderValues() {
        renderVertices.position(0);
        // Two floats per vertex with an 8-byte stride, matching the x,y pairs given to
        // setRenderVertices.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The position is reset because GL reads from the buffer's current position.
        FloatBuffer coords = textureVertices[curRotation];
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, coords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // The input texture always sits on unit 0, matching the sampler value set to 0 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected void disableDrawArray() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    /** Four x,y pairs in clip space, in triangle-strip order. */
    public void setRenderVertices(float[] vertices) {
        // The next draw reads four vertices, so the array must hold at least eight floats.
        renderVertices = toBuffer(vertices);
    }

    /**
     * Only the viewport of the next draw changes; no GL call happens here.
     */
    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBackgroundColour(float red, float green, float blue, float alpha) {
        this.backgroundRed = red;
        this.backgroundGreen = green;
        this.backgroundBlue = blue;
        this.backgroundAlpha = alpha;
    }

    public float getBackgroundRed() {
        return backgroundRed;
    }

    public float getBackgroundGreen() {
        return backgroundGreen;
    }

    public float getBackgroundBlue() {
        return backgroundBlue;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Deletes the program; the next onDrawFrame builds it again. */
    public void destroy() {
        // The flag is cleared even when no program exists, so the next onDrawFrame always
        // rebuilds.
        initialized = false;
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }

    /**
     * Both shaders are deleted once linking is done, so only the program id needs tracking.
     */
    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // On a link failure the program is deleted and the exception carries GL's info log.
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    /**
     * On a compile failure the shader is deleted and the exception carries the compile log.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader: " + log);
        }
        return shader;
    }
}
