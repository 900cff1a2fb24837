/*
 * Shows the input unchanged except during short bursts, when a fragment shader shifts blocks of
 * the image up or down by pseudo-random amounts and blends the result with the original by fade.
 * passShaderValues runs once per frame and feeds the shader a time in seconds, a frame counter and
 * an isStart flag. The flag is worked out from how far the clock is into the current repeating
 * interval. initShaderHandles must run first, because it looks up the uniform locations and sets
 * the start time the intervals are measured from.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

public class GlitchFilter extends Filter implements TimestampReceiver{
    private static final String IS_START_UNIFORM = "isStart";
    private int startHandle;
    private long startMillis = 0;
    private long elapsedMillis = 0;
    private long cycleMillis = 0;
    private int frameCount = 0;
    /**
     * Length of one repeating interval. It must be above zero, since the modulo step in
     * passShaderValues divides by it.
     */
    private long intervalMillis = 4000;
    public static final String COLORIZATION_UNIFORM = "colorization";
    public static final String NOISE_UNIFORM = "noise";
    public static final String PARASITE_UNIFORM = "parasite";
    public static final String FADE_UNIFORM = "fade";
    public static final String TIME_UNIFORM = "time";
    public static final String COUNT_UNIFORM = "count";
    private int colorizationHandle, noiseHandle, parasiteHandle, fadeHandle, timeHandle, countHandle;
    private float colorization = 1.0f;
    private float noise = 1.0f;
    private float parasite = 1.0f;
    private float fade = 1.0f;
    private float time = 0.0f;
    private float count = 0.0f;
    /**
     * setTimeStamp clears this for good, after which time follows the supplied timestamps instead
     * of the wall clock.
     */
    private boolean autoTime = true;
    /**
     * Time wraps every 100000 ms, so the shader time runs from 0 up to just under 100 s and then
     * jumps back to 0.
     */
    private long timeWrapMillis = 100000L;
    public GlitchFilter(long intervalMillis) {
        super();
        this.intervalMillis = intervalMillis;
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        colorizationHandle = GLES20.glGetUniformLocation(programHandle, COLORIZATION_UNIFORM);
        noiseHandle = GLES20.glGetUniformLocation(programHandle, NOISE_UNIFORM);
        parasiteHandle = GLES20.glGetUniformLocation(programHandle, PARASITE_UNIFORM);
        fadeHandle = GLES20.glGetUniformLocation(programHandle, FADE_UNIFORM);
        timeHandle = GLES20.glGetUniformLocation(programHandle, TIME_UNIFORM);
        countHandle = GLES20.glGetUniformLocation(programHandle, COUNT_UNIFORM);
        // Intervals are counted from this moment, so the first interval starts when the handles
        // are set up, not when the filter is built.
        startMillis = System.currentTimeMillis();
        startHandle = GLES20.glGetUniformLocation(programHandle, IS_START_UNIFORM);

    }

    public void setColorization(float value) {
        colorization = value;
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // Grows by one each frame. The shader tests it with mod 4 and mod 8 to decide on which
        // frames the low uv.y bands get full displacement.
        count += 1.0f;
        if(autoTime) {
            // A clock 12345 ms past a multiple of 100000 gives time 12.345.
            time = (System.currentTimeMillis() % timeWrapMillis) / 1000.0f;
        }
        GLES20.glUniform1f(colorizationHandle, colorization);
        GLES20.glUniform1f(noiseHandle, noise);
        GLES20.glUniform1f(parasiteHandle, parasite);
        GLES20.glUniform1f(fadeHandle, fade);
        GLES20.glUniform1f(timeHandle, time);
        GLES20.glUniform1f(countHandle, count);

        long previousMillis = elapsedMillis;
        elapsedMillis = (System.currentTimeMillis() - startMillis);
        // Integer division keeps only the position inside the current interval: with
        // intervalMillis 4000, an elapsed 9500 becomes 9500 - 2 * 4000 = 1500.
        elapsedMillis = elapsedMillis - (elapsedMillis/intervalMillis)*intervalMillis;
        // A smaller position than last frame means a new interval has begun
        if(elapsedMillis < previousMillis) {
            frameCount = 0;
        }
        // Within each interval, the glitch is on for six frames once cycleMillis is reached
        if(elapsedMillis >= cycleMillis && frameCount < 6) {
            // With cycleMillis 1000 and interval 4000, the first six frames at or after position
            // 1000 get isStart 1, later frames up to 4000 get 0, and the wrap to a small position
            // resets frameCount.
            GLES20.glUniform1f(startHandle, 1.0f);
            frameCount += 1;
        } else if(elapsedMillis >= cycleMillis && frameCount >= 6) {
            GLES20.glUniform1f(startHandle, 0.0f);
        } else {
            // Before cycleMillis, reset so the next crossing fires again. With cycleMillis 0 this
            // branch is never reached, and the interval wrap check above does the reset.
            GLES20.glUniform1f(startHandle, 0.0f);
            frameCount = 0;
        }
    }

    public void setFade(float value) {
        fade = value;
    }

    public void setNoise(float value) {
        noise = value;
    }

    public void setParasite(float value) {
        parasite = value;
    }

    @Override
    public void setTimeStamp(long timestamp) {
        time = (timestamp % timeWrapMillis) / 1000.0f;
        autoTime = false;
    }

    public void setCycleMillis(long cycleMillis) {
        this.cycleMillis = cycleMillis;
    }

    @Override
    protected String getFragmentShader() {
        // rng2 multiplies its seed by floor(time * 12.0), so the noise only changes in steps of
        // one twelfth of a second. For uv.y between 0 and 0.2 on frames where count is a multiple
        // of 4, and between 0.2 and 0.4 where it is a multiple of 8, pow(x, 0.0) makes both
        // factors 1 for positive x, so lineNoise equals parasite. Elsewhere the powers 50 and 3
        // keep it near zero except for blocks whose random value is close to 1. The texture y
        // shift is lineNoise * 0.03 * rng(5.0, time).
        return "" +
                "precision highp float;\n"+
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform float colorization;\n" +
                "uniform float noise;\n" +
                "uniform float parasite;\n" +
                "uniform float fade;\n" +
                "uniform float time;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float count;\n" +
                "uniform float isStart;\n" +
                "float rng2(vec2 seed, float time)\n" +
                "{\n" +
                "    return fract(sin(dot(seed * floor(time * 12.0), vec2(127.1,311.7))) * 43758.5453123);\n" +
                "}\n" +
                "float rng(float seed, float time)\n" +
                "{\n" +
                "    return rng2(vec2(seed, 1.0), time);\n" +
                "}\n" +
                "void main(){\n" +
                "   vec2 uv = textureCoordinate;\n" +
                " if (isStart == 1.0) {" +
                "   vec4 col2;\n" +
                "   vec4 col3;\n" +
                "   float lineNoise;\n" +
                "   vec2 blockS = floor(uv * vec2(24.0,9.0));\n" +
                "   vec2 blockL = floor(uv * vec2(8.0,4.0));\n" +
                "   float r = rng2(uv,time);\n" +
                "   if (uv.y > 0.0 && uv.y < 0.2 && mod(count,4.0) == 0.0){\n" +
                "      lineNoise = pow(rng2(blockS, time), 0.0) * parasite * pow(rng2(blockL, time), 0.0) ;\n" +
                "   } else if (uv.y > 0.2 && uv.y < 0.4 && mod(count,8.0) == 0.0){\n" +
                "      lineNoise = pow(rng2(blockS, time), 0.0) * parasite * pow(rng2(blockL, time), 0.0) ;\n" +
                "   } else {" +
                "      lineNoise = pow(rng2(blockS, time), 50.0) * parasite * pow(rng2(blockL, time), 3.0) ;\n" +
                "   }" +
                "\n" +
                "   vec4 col1 = texture2D(inputImageTexture0,uv).rgba;\n" +
                "   col2 = texture2D(inputImageTexture0,uv + vec2(0, lineNoise * 0.03 * rng(5.0, time)));\n" +
                "   vec4 result = vec4(vec3(col2.x, col2.y, col2.z), 1.0);\n" +
                "   result = mix(col1,result,fade);\n" +
                "   gl_FragColor = result;\n" +
                "} else {\n" +
                "   vec4 color = texture2D(inputImageTexture0, vec2(textureCoordinate));\n" +
                "   gl_FragColor = color;\n" +
                "}" +
                "}\n";
    }
}
