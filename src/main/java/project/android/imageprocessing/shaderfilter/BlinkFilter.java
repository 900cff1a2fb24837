/*
 * Periodically shifts the image vertically by a fixed amount for a few frames, giving a repeating
 * glitch. passShaderValues reduces wall-clock time since initShaderHandles to a position within
 * the repeating period. It then sets the isStart uniform, and the fragment shader reads it to
 * shift the y texture coordinate by 0.8 with wrap-around. Timestamps passed to setTimeStamp are
 * ignored, because all timing comes from System.currentTimeMillis.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

@SuppressWarnings("unused")
public class BlinkFilter extends Filter implements TimestampReceiver {
    private static final String START_UNIFORM = "isStart";

    /**
     * Set in initShaderHandles, so each cycle is measured from when the shader handles were
     * fetched.
     */
    private long startTime = 0L;
    private long elapsed = 0L;
    private int startHandle;
    private long duration = 0;

    /**
     * Counts calls with the shift active in the current cycle; it is reset only when the cycle
     * position drops back below duration.
     */
    private int cycleCount = 0;
    private long period = 10*1000;


    public BlinkFilter(long period){
        super();
        this.period = period;
    }

    @Override
    protected void initShaderHandles(){
        super.initShaderHandles();
        startTime = System.currentTimeMillis();
        startHandle = GLES20.glGetUniformLocation(programHandle, START_UNIFORM);
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        elapsed = (System.currentTimeMillis() - startTime);
        // Integer remainder of elapsed by period: with period 10000 and elapsed 23500 this gives
        // 3500. A period of zero throws ArithmeticException here.
        elapsed = elapsed - (elapsed/ period)* period;
        // Once the cycle passes the duration, the shift is applied for three frames only
        if(elapsed>=duration && cycleCount<3){
            GLES20.glUniform1f(startHandle, 1.0f);
            cycleCount++;
        }
        else if(elapsed>=duration && cycleCount>=3){
            GLES20.glUniform1f(startHandle, 0.0f);
        }
        else{
            // With duration 0, elapsed is never below it, so this branch never runs and only the
            // first three calls ever apply the shift.
            GLES20.glUniform1f(startHandle, 0.0f);
            cycleCount = 0;
        }
    }

    @Override
	protected String getFragmentShader() {
		return
            "precision mediump float;\n"+
            "uniform sampler2D inputImageTexture0;\n"+
            "varying vec2 textureCoordinate;\n" +
            "uniform float isStart;\n" +
            "void main(){\n" +
            " float y = 0.0;\n" +
            " if (isStart == 1.0) {" +
            "   y = mod(textureCoordinate.y + 0.8, 1.0);\n" +
            " } else {" +
            "   y = textureCoordinate.y;\n" +
            " }" +
            "   vec4 color = texture2D(inputImageTexture0, vec2(textureCoordinate.x,y));\n" +
            "   gl_FragColor = color;\n" +
            "}\n";
	}

    @Override
    public void setTimeStamp(long timestamp_ms) {

    }
}
