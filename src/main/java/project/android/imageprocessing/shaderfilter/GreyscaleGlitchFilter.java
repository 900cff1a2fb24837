/*
 * Mirrors the image left to right. Pixels whose weighted brightness lies near a threshold that
 * swings over time are replaced by a sample from a 4 by 4 tiled copy of the image, tinted by
 * position. The time comes from the wall clock until setTimeStamp is called, which switches it to
 * the supplied timestamps for good.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

public class GreyscaleGlitchFilter extends Filter implements TimestampReceiver {
    public static final String ITIME_UNIFORM = "iTime";
    private int timeHandle;
    private float time = 0.0f;
    private boolean autoTime = true;
    /**
     * Wrap period in milliseconds: time runs from 0 to just under 100 s, then jumps back to 0.
     */
    private long period = 100000L;
    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        timeHandle = GLES20.glGetUniformLocation(programHandle, ITIME_UNIFORM);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        if(autoTime) {
            time = (System.currentTimeMillis() % period) / 1000.0f;
        }
        GLES20.glUniform1f(timeHandle, time);
    }

    @Override
    public void setTimeStamp(long timestamp) {
        time = (timestamp % period) / 1000.0f;
        autoTime = false;
    }

    @Override
    protected String getFragmentShader() {
        // threshold = 0.5 + 0.5 * sin(iTime * 2.0) swings between 0 and 1, and only pixels within
        // 0.2 of it change; at iTime 0 that means brightness between 0.3 and 0.7. In the tile
        // lookup, uv.x 0.3 gives mod(1.2, 1.0) = 0.2.
        return "" +
                "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float iTime;\n" +
                "void main(){\n" +
                "    vec2 uv = textureCoordinate;\n" +
                "    uv.x = 1.0 - uv.x;\n" +
                        // Original color
                "    vec3 col = texture2D(inputImageTexture0,uv).xyz;\n" +
                        // Greyscale it
                "    vec3 greyMul = vec3(0.2989, 0.5870, 0.1140);\n" +
                "    vec3 greyCol = col * greyMul;\n" +
                "    float grey = greyCol.x + greyCol.y + greyCol.z;\n" +
                "    float threshold = 0.5 + 0.5 * sin(iTime * 2.0);\n" +
                "    if ( grey > threshold - 0.2 && grey < threshold + 0.2 )\n" +
                "    {\n" +
                        // Pick tile from original color
                "        float u = mod(uv.x * 4.0, 1.0);\n" +
                "        float v = mod(uv.y * 4.0, 1.0);\n" +
                "        col = texture2D(inputImageTexture0,vec2(u,v)).xyz * vec3(uv,0.5+0.5*sin(iTime * 4.0));\n" +
                "    }\n" +
                "        \n" +
                "    gl_FragColor = vec4(col,1.0);\n" +
                "}";
    }
}
