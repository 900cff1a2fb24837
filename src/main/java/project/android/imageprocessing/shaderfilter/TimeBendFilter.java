/*
 * Warps the image with a time-driven bend, zoom and rotation, then tiles it by wrapping the
 * coordinates. passShaderValues uploads iTime on every call. Until setTimeStamp is first called,
 * time follows the wall clock; afterwards the last received timestamp is used and automatic timing
 * never resumes.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

@SuppressWarnings("unused")
public class TimeBendFilter extends Filter  implements TimestampReceiver {
    public static final String TIME_UNIFORM = "iTime";

    private int timeHandle;
    private float time = 0f;
    /**
     * Wrap length in milliseconds, so time stays below 100 seconds: 123456 ms becomes 23.456.
     */
    private long period = 100000;

    private boolean autoTime = true;

    @Override
    protected void initShaderHandles(){
        super.initShaderHandles();
        timeHandle = GLES20.glGetUniformLocation(programHandle, TIME_UNIFORM);
    }

    @Override
    protected void passShaderValues(){
        super.passShaderValues();
        if(autoTime) time = (System.currentTimeMillis()%period)/1000f;
        GLES20.glUniform1f(timeHandle, time);
    }
    @Override
    public void setTimeStamp(long timestamp_ms){
        // Java's % keeps the sign, so a negative timestamp yields a negative time.
        time = (timestamp_ms%period)/1000f;
        autoTime = false;
    }

    @Override
    protected String getFragmentShader() {
        // The bend angle swings within ±0.25π, the zoom factor (sin(iTime)+1)*5+0.5 runs from 0.5
        // to 10.5, and mod(…, 1.0) repeats the picture wherever coordinates leave 0 to 1.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float iTime;\n" +
                "#define PI 3.14159265359\n" +

                " void main(){\n" +
                "    vec2 uv = (textureCoordinate - 0.5) * 2.0;\n" +
                "    float bendAngle = sin(iTime*0.1)*0.25*PI;\n" +
                "    float z = (1.0-uv.y) * tan(bendAngle);\n" +
                "    uv = uv / (z+1.0);\n" +
                "    vec2 zoomUv = uv * ((sin(iTime)+1.0)*5.0+0.5);\n" +
                "    float rotAngle = mod(iTime*0.2, 2.0*PI);\n" +
                "    vec2 rotuv = vec2(\n" +
                "        zoomUv.x * cos(rotAngle) - zoomUv.y * sin(rotAngle),\n" +
                "        zoomUv.x * sin(rotAngle) + zoomUv.y * cos(rotAngle)\n" +
                "    );\n" +
                "    vec2 aspectCorrected = rotuv;\n" +
                "    vec2 repRotUv = mod(aspectCorrected, 1.0);\n" +
                "    vec4 camPx = texture2D(inputImageTexture0, repRotUv);\n" +
                "    gl_FragColor = camPx;\n" +
                "}";
    }
}
