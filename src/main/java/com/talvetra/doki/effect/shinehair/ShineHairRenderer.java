/*
 * Blends an overlay image onto each input frame through a mask, averaging the current mask with
 * the one from the previous pass so the effect changes more smoothly between frames. setImagePath
 * flags a reload, and newTextureReady decodes the image into a texture before the normal frame
 * handling. passShaderValues then binds the mask, overlay and previous mask to texture units 1, 2
 * and 3 and rolls the current mask into the previous-mask slot. destroy releases every texture
 * name this class holds.
 */
package com.talvetra.doki.effect.shinehair;

import android.opengl.GLES20;

import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.core.glcore.util.FileUtil;
import com.core.glcore.util.ImageUtils;
import com.core.glcore.util.TextureHelper;
import com.talvetra.doki.ShaderLibrary;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.input.FilterSource;

public class ShineHairRenderer extends Filter implements MMCVInfoListener {
    private String imagePath = "";
    private boolean needReload = false;
    private int maskTexture = 0;
    private int maskLocation = 0;
    private int shineTexture = 0;
    private int shineLocation = 0;
    private int lastMaskTexture = 0;
    private int lastMaskLocation = 0;

    @Override
    protected String getFragmentShader() {
        ShaderLibrary shaders = ShaderLibrary.INSTANCE;
        // The mask and overlay are sampled with y flipped (1.0 - y). The mask weight is the mean
        // of two masks: current 1.0 and previous 0.0 gives 0.5, which halves the overlay alpha
        // before normalBlend draws it over the input colour.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                shaders.commonFunctions() +
                "\n" +
                shaders.colorFunctions() +
                "\n" +
                shaders.blendFunctions(true) +
                "\n" +
                "void main() {\n" +
                "    vec4 inputColor = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    float currentMask = texture2D(inputImageTexture1, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).r;\n" +
                "    float lastMask = texture2D(inputImageTexture3, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).r;\n" +
                "    float mask = currentMask * 0.5 + lastMask * 0.5;\n" +
                "    vec4 overlayColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    overlayColor.a = overlayColor.a * mask;\n" +
                "    gl_FragColor = normalBlend(inputColor, overlayColor);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Each sampler location found here is paired with a fixed unit in passShaderValues: 1 for
        // the mask, 2 for the overlay and 3 for the previous mask.
        maskLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1");
        shineLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
        lastMaskLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture3");
    }

    @Override
    public void newTextureReady(int texture, FilterSource source, boolean newData) {
        // If the file is missing, needReload stays true, so the load is tried again on every frame
        // until the file appears.
        if (needReload && FileUtil.exist(imagePath)) {
            FrameData image = new FrameData();
            ImageUtils.decodeMMCVImageUnpremultiplied(image, imagePath);
            // The first load creates a texture; later loads reuse the same texture name and
            // replace its pixels.
            if (shineTexture == 0) {
                shineTexture = TextureHelper.bitmapToTexture(image);
            } else {
                TextureHelper.loadDataToTexture(shineTexture, image);
            }
            needReload = false;
        }
        // The image work runs before the base handling, so a frame already draws with the newly
        // loaded overlay.
        super.newTextureReady(texture, source, newData);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // On the first pass there is no previous mask, so the current one stands in and the
        // averaged mask equals the current mask.
        if (lastMaskTexture == 0) {
            lastMaskTexture = maskTexture;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shineTexture);
        GLES20.glUniform1i(shineLocation, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lastMaskTexture);
        GLES20.glUniform1i(lastMaskLocation, 3);

        // the current mask becomes the previous-frame mask for the next pass
        lastMaskTexture = maskTexture;
    }

    @Override
    public void setMMCVInfo(FrameInfo frameInfo) {

    }

    /**
     * Every call, even one with the same path, schedules a reload on the next frame.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        needReload = true;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Zeroing each name after deletion makes a repeated destroy skip the delete.
        if (shineTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{shineTexture}, 0);
            shineTexture = 0;
        }

        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = 0;
        }

        if (lastMaskTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{lastMaskTexture}, 0);
            lastMaskTexture = 0;
        }
    }
}
