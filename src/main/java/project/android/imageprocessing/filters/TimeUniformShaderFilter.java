/*
 * A DualInputFilter that also sends a float iTime uniform, equal to the timestamp divided by 1000,
 * to its shader.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

public class TimeUniformShaderFilter extends DualInputFilter{
    public static final String TIME_UNIFORM_NAME = "iTime";

    protected float time;
    protected int timeHandle;

    /**
     * texId is passed unchanged to DualInputFilter.
     */
    public TimeUniformShaderFilter(int texId){
        super(texId);
    }

    protected void initShaderHandles() {
        super.initShaderHandles();
        // A shader without iTime yields -1 here, which glUniform1f then ignores.
        timeHandle = GLES20.glGetUniformLocation(programHandle, TIME_UNIFORM_NAME);
    }

    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(timeHandle, time);
    }

    @Override
    public void setTimeStamp(long timeStamp){
        super.setTimeStamp(timeStamp);
        // A timestamp of 1500 gives time 1.5, which is uploaded on the next passShaderValues call.
        time = timeStamp/1000f;
    }
}
