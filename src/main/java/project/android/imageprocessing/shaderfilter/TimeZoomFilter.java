/*
 * Zooms the three colour channels around slightly different centres in a repeating pulse driven by
 * received timestamps. setTimeStamp forwards each timestamp to TimestampFilter and stores a scaled
 * time, and passShaderValues uploads that time as iTime. Before any timestamp arrives, time is 0
 * and the shader leaves the image unscaled.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.TimestampFilter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

@SuppressWarnings("unused")
public class TimeZoomFilter extends TimestampFilter implements TimestampReceiver {
    public static final String TIME_UNIFORM = "iTime";

    private int timeHandle;
    private float time = 0f;
    private long period = 100000;


    @Override
    protected void initShaderHandles(){
        super.initShaderHandles();
        timeHandle = GLES20.glGetUniformLocation(programHandle, TIME_UNIFORM);
    }

    @Override
    protected void passShaderValues(){
        super.passShaderValues();
        GLES20.glUniform1f(timeHandle, time);
    }
    @Override
    public void setTimeStamp(long timestamp_ms){
        super.setTimeStamp(timestamp_ms);
        // Not wrapped, so time grows with the timestamp; 715 ms gives 0.65, and one 0.8-unit
        // shader cycle lasts 880 ms.
        time = timestamp_ms/1100f;
    }

    @Override
    protected String getFragmentShader() {
        // scale = 1.5 - mod(iTime, 0.8) lies in (0.7, 1.5]; above 1.0 the helpers return
        // coordinates unchanged, so the original colour shows with alpha 1. At iTime 0.65, scale
        // is 0.85: blue samples toward (0.55,0.45), green toward (0.5,0.5) and red toward
        // (0.45,0.45), giving an offset zoom-in.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float iTime;\n" +
                "vec2 scaleFromCenter(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.55, 0.45);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}\n" +
                "vec2 scaleFromCenter2(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.5);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}\n" +
                "vec2 scaleFromCenter3(vec2 coord, float scale) {\n" +
                "  if (scale > 1.0 || scale < 0.0) { return coord; }\n" +
                "  vec2 scaleCenter = vec2(0.45);\n" +
                "  return (coord - scaleCenter) * scale + scaleCenter;\n" +
                "}" +

                "void main(){\n" +
                "    vec2 st = textureCoordinate;\n" +
                "    float scale = 1.0 - mod(iTime * 1.0, 0.8) + 0.5;\n" +
                "    if (scale < 0.0) {\n" +
                "    gl_FragColor = texture2D(inputImageTexture0, st);\n" +
                "    return;\n" +
                "    }\n" +
                "    vec2 newCoord = scaleFromCenter(st, scale);\n" +
                "    vec4 result = texture2D(inputImageTexture0, newCoord);\n" +
                "    vec2 newCoord2 = scaleFromCenter2(st, scale);\n" +
                "    vec4 result2 = texture2D(inputImageTexture0, newCoord2);\n" +
                "    vec2 newCoord3 = scaleFromCenter3(st, scale);\n" +
                "    vec4 result3 = texture2D(inputImageTexture0, newCoord3);\n" +

                "    vec4 xx = result * vec4(0.0,0.0,1.0,1.0) +" +
                "    result2 * vec4(0.0,1.0,0.0,1.0) +" +
                "    result3 * vec4(1.0,0.0,0.0,1.0);\n" +

                "    gl_FragColor = vec4(xx.rgb,1.0);\n" +
                "}\n";
    }
}
