/*
 * An abstract filter group that adds a float uniform named iTime, set from the timestamp divided
 * by 1000.
 */
package project.android.imageprocessing.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.group.FilterGroup;

public abstract class TimeUniformFilter extends FilterGroup{
    public static final String TIME_UNIFORM_NAME = "iTime";

    protected float time;
    protected int timeHandle;

    protected void initShaderHandles() {
        super.initShaderHandles();
        // If the shader has no iTime, the location is -1, and OpenGL ignores uniform calls made
        // with -1.
        timeHandle = GLES20.glGetUniformLocation(programHandle, TIME_UNIFORM_NAME);
    }

    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(timeHandle, time);
    }

    @Override
    public void setTimeStamp(long timeStamp){
        super.setTimeStamp(timeStamp);
        // The parent gets the raw timestamp first, then 2500 becomes 2.5 for the shader.
        time = timeStamp/1000f;
    }
}
