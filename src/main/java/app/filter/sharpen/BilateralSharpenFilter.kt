/*
 * Builds a fragment shader that smooths an image and then sharpens it. Each draw blends the source
 * toward a blurred mean texture, weighted by a variance texture and an optional mask. It then adds
 * a high-pass boost taken from the green channel of neighbouring source texels. fetchLocations
 * must run before bindTextures, which pushes the current field values on every bind.
 */
package app.filter.sharpen

import android.opengl.GLES20
import com.talvetra.doki.filter.basic.BaseShaderProgram

/**
 * 按均值/方差做磨皮混合，再叠加高反差锐化
 */
class BilateralSharpenFilter : BaseShaderProgram {
    /**
     * Set once in the constructor; it decides both the shader text and the counts passed to the
     * base class.
     */
    private var useMask: Boolean = false

    /**
     * With a mask the base class gets 4 and 2, matching samplers inputImageTexture0–3 and varyings
     * textureCoordinate0–1; without one it gets 3 and 1.
     */
    constructor(useMask: Boolean, _resWidth: Int, _resHeight: Int) : super(if (useMask) 4 else 3, if (useMask) 2 else 1) {
        this.useMask = useMask
        setWidth(_resWidth)
        setHeight(_resHeight)
    }

    /**
     * kMin = (1 − v/(v+0.1))·p·intensity, where v is the mean of the variance channels, so flat
     * areas blend more toward the mean image. For red values 0.5 and 0.5, p = (min(0.5, 0.4) −
     * 0.2)·4 = 0.8; with v = 0.1, kMin is 0.4·intensity.
     */
    public override fun getFragmentShader(): String {
        // The nine green-channel taps have weights summing to 1, so hPass is 0.5 on flat areas and
        // leaves resultColor unchanged. Both branches compute resultColor + 2·hPass − 1, clamped
        // to 0 or to 1. For example, hPass 0.6 on 0.5 gives 0.7.
        return "#ifdef GL_ES//for discriminate GLES & GL\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision highp float;\n" +
                "#else\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "#else\n" +
                "#define highp\n" +
                "#define mediump\n" +
                "#define lowp\n" +
                "#endif\n" +
                "\n\n" +
                "//viewport: w=540 h= 960\n" +
                "varying vec2 textureCoordinate0; \n" +
                (if (useMask) "varying vec2 textureCoordinate1; \n" +
                        "uniform sampler2D inputImageTexture3; // mask\n" else "") +
                "uniform sampler2D inputImageTexture0; //原图\n" +
                "uniform sampler2D inputImageTexture1; // 缩略图模糊\n" +
                "uniform sampler2D inputImageTexture2; // 高反差模糊\n" +
                "uniform lowp vec3 blurAlpha; //0.59\n" +
                "uniform highp float widthOffset; //9 即 1/w\n" +
                "uniform highp float heightOffset; //0.0010417 即1/h\n" +
                "uniform highp float sharpen;//0.7\n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "\tlowp vec4 iColor = texture2D(inputImageTexture0, textureCoordinate0); \n" +
                "\tlowp vec4 meanColor = texture2D(inputImageTexture1, textureCoordinate0); \n" +
                "\tlowp vec4 varColor = texture2D(inputImageTexture2, textureCoordinate0); \n" +
                "\tlowp float theta = 0.1; \n" +
                "\tmediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0); \n" +
                "\tmediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0; \n" +
                "\tmediump float kMin; \n" +
                "\tlowp vec3 resultColor; \n" +
                "\tlowp float intensity = blurAlpha.r; \n" +
                (if (useMask) "\tlowp vec4 mask = texture2D(inputImageTexture3, textureCoordinate1); \n" +
                        "\tintensity = dot(blurAlpha, vec3(mask.rgb)); \n" else "") +
                "\tkMin = (1.0 - meanVar / (meanVar + theta)) * p * intensity; \n" +
                "\tresultColor = mix(iColor.rgb, meanColor.rgb, kMin); \n" +
                "\t \n" +
                "\thighp float sum = 0.25*iColor.g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,0.0)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,0.0)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(0.0,-heightOffset)).g;\n" +
                "\tsum += 0.125*texture2D(inputImageTexture0,textureCoordinate0+vec2(0.0,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,-heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(-widthOffset,heightOffset)).g;\n" +
                "\tsum += 0.0625*texture2D(inputImageTexture0,textureCoordinate0+vec2(widthOffset,-heightOffset)).g;\n" +
                "\n" +
                "\n" +
                "\tfloat hPass = iColor.g-sum+0.5;\n" +
                "\tfloat flag = step(0.5, hPass);\n" +
                "    highp vec3 color = mix(max(vec3(0.0), (2.0*hPass + resultColor - 1.0)), min(vec3(1.0), (resultColor + 2.0*hPass - 1.0)), flag);\n" +
                "    color = mix(resultColor.rgb, color.rgb, sharpen);\n" +
                "\n" +
                """
    gl_FragColor = vec4(color, 1.0);
}""".trimIndent()
    }

    /**
     * The base lookups run first, then the four uniforms by their shader names.
     */
    override fun fetchLocations() {
        super.fetchLocations()
        blurAlphaLocation = GLES20.glGetUniformLocation(program, "blurAlpha")
        widthOffsetLocation = GLES20.glGetUniformLocation(program, "widthOffset")
        heightOffsetLocation = GLES20.glGetUniformLocation(program, "heightOffset")
        sharpenLocation = GLES20.glGetUniformLocation(program, "sharpen")
    }

    /**
     * These stay 0 until fetchLocations runs.
     */
    private var blurAlphaLocation: Int = 0
    private var widthOffsetLocation: Int = 0
    private var heightOffsetLocation: Int = 0

    private var sharpenLocation: Int = 0

    /**
     * Without a mask the shader reads only index 0; with one, all three weight the mask's rgb.
     */
    var blurAlphaValues = FloatArray(3)

    public override fun bindTextures() {
        super.bindTextures()
        GLES20.glUniform3f(blurAlphaLocation, blurAlphaValues[0], blurAlphaValues[1], blurAlphaValues[2])
        GLES20.glUniform1f(widthOffsetLocation, widthOffset)
        GLES20.glUniform1f(heightOffsetLocation, heightOffset)
        GLES20.glUniform1f(sharpenLocation, sharpen)
    }

    /**
     * This is the step to the horizontal neighbours. At the default 0, all taps hit one texel, so
     * hPass is 0.5 and there is no sharpening.
     */
    var widthOffset: Float = 0.toFloat()

    var heightOffset: Float = 0.toFloat()

    /**
     * This blends smoothed and sharpened colour: 0 keeps the smoothed colour, 1 uses the full
     * sharpened value.
     */
    var sharpen: Float = 0.5f
}
