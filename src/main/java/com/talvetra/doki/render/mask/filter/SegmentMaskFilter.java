/*
 * Mixes two inputs per pixel using a segmentation mask. setMMCVInfo only stores the latest frame
 * info. Each newTextureReady first regenerates the mask from that info into an owned luminance
 * texture through SegmentHelper.process, then hands the frame to the base class, so the mask is
 * built on the render path before drawing. passShaderValues binds the mask to unit 2, and the
 * shader chooses between the second and first input by the mask's red value.
 */
package com.talvetra.doki.render.mask.filter;

import android.graphics.ImageFormat;
import android.opengl.GLES20;

import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;
import com.core.glcore.cv.ParamsHolder;
import com.core.glcore.util.SegmentHelper;
import com.core.glcore.util.TextureHelper;

import project.android.imageprocessing.group.MultiInputFilter;
import project.android.imageprocessing.input.FilterSource;

public class SegmentMaskFilter extends MultiInputFilter implements MMCVInfoListener {

    private int maskTexture = 0;
    private int maskLocation = 0;
    private int reservedA = 0;
    private int reservedB = 0;

    /**
     * Until this is set, updateMask does nothing and the mask texture stays 0. Once set, the same
     * info is processed again on every frame until it is replaced.
     */
    private FrameInfo cvInfo = null;

    FrameData segmentBuffer = new FrameData();
    ParamsHolder segmentParams = new ParamsHolder(4);

    public SegmentMaskFilter() {
        super(2);
    }

    @Override protected void initShaderHandles() {
        super.initShaderHandles();
        maskLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
    }

    @Override protected String getFragmentShader() {
        // mix(blurColor, color, r) returns blurColor at r 0 and color at r 1, so r 0.25 gives 75%
        // blurColor and 25% color. The mask is sampled with y flipped.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec4 blurColor = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "    vec4 maskColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    gl_FragColor = mix(blurColor, color, maskColor.r);\n" +
                "}\n";
    }

    @Override public void destroy() {
        super.destroy();
        if (maskTexture != 0){
            // Reset to 0 so a later updateMask allocates a fresh texture instead of writing into a
            // deleted id.
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = 0;
        }
    }

    @Override protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        // The sampler uniform is set to 2 to match the unit activated above.
        GLES20.glUniform1i(maskLocation, 2);
    }

    @Override
    public synchronized void newTextureReady(int texture, FilterSource source, boolean newData) {
        // The mask is refreshed before the base call, so the draw it triggers uses this frame's
        // mask. Being synchronized, concurrent calls on this filter cannot interleave the update
        // and the draw.
        updateMask();
        super.newTextureReady(texture, source, newData);
    }

    private void updateMask() {
        if(cvInfo == null) {
            return;
        }
        int width = 0;
        int height = 0;
        // Any quotient outside 0 to 3, such as 4 from a value of 360, returns early and keeps the
        // previous mask.
        switch(cvInfo.frameWidth/90) {
            case 0: // 0
            case 2: // 180
                width = cvInfo.width;
                height = cvInfo.height;
                break;
            case 1: // 90
            case 3: // 270
                width = cvInfo.height;
                height = cvInfo.width;
                break;
            default:
                return;
        }

        segmentBuffer.setFormat(ImageFormat.NV21);
        segmentBuffer.setDataPtr(cvInfo.frameData);
        segmentBuffer.setDataLength(cvInfo.frameData.length);
        segmentBuffer.setWidth(cvInfo.getWidth());
        segmentBuffer.setHeight(cvInfo.getHeight());
        // The row step equals the width, so luma rows are taken as tightly packed; the buffer
        // keeps the frame's unswapped dimensions.
        segmentBuffer.setStep(cvInfo.getWidth());

        segmentParams.setFlipedShow(SegmentHelper.isFrontCamera());
        segmentParams.setRotateDegree(SegmentHelper.getRotateDegree());
        segmentParams.setRestoreDegree(SegmentHelper.getRestoreDegree());

        byte[] maskdata = SegmentHelper.process(segmentBuffer, segmentParams);
        // 首次创建遮罩纹理，之后复用同一个纹理
        if (maskTexture == 0) {
            maskTexture = TextureHelper.byteToLuminanceTexture(maskdata, width, height);
        } else {
            TextureHelper.byteToLuminanceTextureBytextureId(maskTexture, maskdata, width, height);
        }
    }

    /**
     * Only stores the info; no GL work happens until the next newTextureReady.
     */
    @Override public void setMMCVInfo(FrameInfo cvInfo) {
        this.cvInfo = cvInfo;
    }
}
