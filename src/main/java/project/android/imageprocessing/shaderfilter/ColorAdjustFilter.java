/*
 * A single-pass colour filter. Setters only store values; on each draw passShaderValues uploads
 * them to the uniforms that initShaderHandles located, so a change shows on the next frame drawn.
 * The fragment shader reads the centre texel and its four direct neighbours, sharpens, then
 * adjusts saturation and contrast in that order.
 */
package project.android.imageprocessing.shaderfilter;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Sharpens, then sets saturation and contrast. Saturation 1 and contrast 0 keep the colours,
 * sharpen 0 keeps the detail; a disabled filter draws its input unchanged.
 */
public class ColorAdjustFilter extends Filter {
    private boolean enabled = true;
    private float sharpen;
    private float saturation = 1f;
    private float contrast;
    private int enabledHandle;
    private int sharpenHandle;
    private int saturationHandle;
    private int contrastHandle;
    private int texelHandle;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSharpen(float sharpen) {
        this.sharpen = sharpen;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected String getFragmentShader() {
        // Sharpen adds the difference from the mean of the four neighbours: with colour 0.6,
        // neighbours 0.5 and sharpen 1, rgb becomes 0.7. Saturation then mixes toward luma, and
        // contrast scales around 0.5, so 0.7 at contrast 0.5 becomes 0.8. The result is clamped to
        // 0..1, u_Enabled chooses between it and the unchanged colour, and alpha is always the
        // input's.
        return "precision mediump float;\n" +
                "uniform sampler2D " + UNIFORM_TEXTURE0 + ";\n" +
                "varying vec2 " + VARYING_TEXCOORD + ";\n" +
                "uniform float u_Enabled;\n" +
                "uniform float u_Sharpen;\n" +
                "uniform float u_Saturation;\n" +
                "uniform float u_Contrast;\n" +
                "uniform vec2 u_Texel;\n" +
                "void main() {\n" +
                "   vec4 color = texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + ");\n" +
                "   vec3 around = (texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " + vec2(u_Texel.x, 0.0)).rgb\n" +
                "       + texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " - vec2(u_Texel.x, 0.0)).rgb\n" +
                "       + texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " + vec2(0.0, u_Texel.y)).rgb\n" +
                "       + texture2D(" + UNIFORM_TEXTURE0 + ", " + VARYING_TEXCOORD + " - vec2(0.0, u_Texel.y)).rgb) * 0.25;\n" +
                "   vec3 rgb = color.rgb + (color.rgb - around) * u_Sharpen;\n" +
                "   float luma = dot(rgb, vec3(0.299, 0.587, 0.114));\n" +
                "   rgb = mix(vec3(luma), rgb, u_Saturation);\n" +
                "   rgb = (rgb - 0.5) * (1.0 + u_Contrast) + 0.5;\n" +
                "   gl_FragColor = vec4(mix(color.rgb, clamp(rgb, 0.0, 1.0), u_Enabled), color.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        // The parent's handles are looked up first; programHandle must already hold the linked
        // program.
        super.initShaderHandles();
        enabledHandle = GLES20.glGetUniformLocation(programHandle, "u_Enabled");
        sharpenHandle = GLES20.glGetUniformLocation(programHandle, "u_Sharpen");
        saturationHandle = GLES20.glGetUniformLocation(programHandle, "u_Saturation");
        contrastHandle = GLES20.glGetUniformLocation(programHandle, "u_Contrast");
        texelHandle = GLES20.glGetUniformLocation(programHandle, "u_Texel");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // The boolean goes over as a float so the shader can use it as a mix weight: 1 gives the
        // adjusted colour, 0 the input.
        GLES20.glUniform1f(enabledHandle, enabled ? 1f : 0f);
        GLES20.glUniform1f(sharpenHandle, sharpen);
        GLES20.glUniform1f(saturationHandle, saturation);
        GLES20.glUniform1f(contrastHandle, contrast);
        // The texel size is one over the size, e.g. 1/720 for a frame 720 wide. At zero size the
        // offset is 0, so every neighbour equals the centre pixel and sharpening has no effect.
        GLES20.glUniform2f(texelHandle, width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
    }
}
