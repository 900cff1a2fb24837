/*
 * Detects edges in one pass. The shader computes a 3 by 3 Sobel gradient on Rec. 601 luma and maps
 * its length through smoothstep between the two thresholds. passShaderValues scales the sampling
 * step by blurSize and uploads both thresholds every frame, so setter changes apply on the next
 * draw.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Finds edges: the Sobel gradient of the luma, sampled blurSize texels apart, drawn white where it
 * passes the high threshold, fading to black at the low one.
 */
public class CannyEdgeFilter extends Filter {
    private float blurSize = 1f;
    private float lowThreshold = 0.1f;
    private float highThreshold = 0.4f;
    private int texelHandle;
    private int lowHandle;
    private int highHandle;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setLowThreshold(float lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setHighThreshold(float highThreshold) {
        this.highThreshold = highThreshold;
    }

    @Override
    protected String getFragmentShader() {
        // gx is the right column minus the left and gy the bottom row minus the top, with the
        // middle samples counting twice. A hard step from black to white gives a magnitude of 4,
        // far above the default high of 0.4. A magnitude of 0.25 with the defaults lands halfway
        // and gives grey 0.5, and flat areas give 0. GLSL leaves smoothstep undefined when low is
        // not below high, so lowThreshold must stay under highThreshold.
        return "precision mediump float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform vec2 u_Texel;\n" +
                "uniform float u_Low;\n" +
                "uniform float u_High;\n" +
                "float luma(vec2 offset) {\n" +
                "   return dot(texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " + offset * u_Texel).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "}\n" +
                "void main() {\n" +
                "   float tl = luma(vec2(-1.0, -1.0));\n" +
                "   float t = luma(vec2(0.0, -1.0));\n" +
                "   float tr = luma(vec2(1.0, -1.0));\n" +
                "   float l = luma(vec2(-1.0, 0.0));\n" +
                "   float r = luma(vec2(1.0, 0.0));\n" +
                "   float bl = luma(vec2(-1.0, 1.0));\n" +
                "   float b = luma(vec2(0.0, 1.0));\n" +
                "   float br = luma(vec2(1.0, 1.0));\n" +
                "   float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);\n" +
                "   float gy = (bl + 2.0 * b + br) - (tl + 2.0 * t + tr);\n" +
                "   float edge = smoothstep(u_Low, u_High, length(vec2(gx, gy)));\n" +
                "   gl_FragColor = vec4(vec3(edge), 1.0);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        texelHandle = GLES20.glGetUniformLocation(programHandle, "u_Texel");
        lowHandle = GLES20.glGetUniformLocation(programHandle, "u_Low");
        highHandle = GLES20.glGetUniformLocation(programHandle, "u_High");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // A blurSize of 2 at width 1000 spaces the samples 0.002 apart. A zero size sends 0, so
        // every sample reads the same pixel and the output is black.
        GLES20.glUniform2f(texelHandle, width > 0 ? blurSize / width : 0f, height > 0 ? blurSize / height : 0f);
        GLES20.glUniform1f(lowHandle, lowThreshold);
        GLES20.glUniform1f(highHandle, highThreshold);
    }
}
