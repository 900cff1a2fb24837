/*
 * Turns a segmentation mask into the alpha channel of the input image. Each setMMCVInfo call
 * passes the NV21 camera frame to SegmentHelper.process and uploads the returned bytes into a
 * luminance texture owned by this filter. At draw time, passShaderValues binds that texture to
 * unit 1, and the fragment shader writes the input colour with its alpha taken from the mask. The
 * mask texture is created on the first update, refilled on later ones, and deleted in destroy.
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

import project.android.imageprocessing.group.Filter;

public class ComponentMaskFilter extends Filter implements MMCVInfoListener {

    private final String maskComponentName = "maskComponent";
    private int maskComponentLocation = 0;

    private final String usesOneMinusMaskValueName = "usesOneMinusMaskValue";
    private int usesOneMinusMaskValueLocation = 0;

    private final String typeName = "type";
    private int typeLocation = 0;

    private int maskTexture = 0;
    private int inputTexture1Location = 0;
    private int reservedA = 0, reservedB = 0;

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Looked up once after the base class links the program, so passShaderValues can set these
        // uniforms on every draw.
        inputTexture1Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1");
        maskComponentLocation = GLES20.glGetUniformLocation(programHandle, maskComponentName);
        usesOneMinusMaskValueLocation = GLES20.glGetUniformLocation(programHandle, usesOneMinusMaskValueName);
        typeLocation = GLES20.glGetUniformLocation(programHandle, typeName);
    }

    @Override
    protected String getFragmentShader() {
        // With the values passShaderValues always sends (type 0, component 0, flag 1.0), the mask
        // is sampled with y flipped and alpha becomes 1 minus its red channel. A mask byte of 255
        // gives alpha 0, and a byte of 0 gives alpha 1.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform int maskComponent;\n" +
                "uniform float usesOneMinusMaskValue;\n" +
                "uniform int type;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec4 maskColor;\n" +
                "    if (type == 0) {\n" +
                "        maskColor = texture2D(inputImageTexture1, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    } else {\n" +
                "        maskColor = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "    }\n" +
                "    float mask;\n" +
                "    if (usesOneMinusMaskValue == 0.0) {\n" +
                "        mask = maskColor[maskComponent];\n" +
                "    } else {\n" +
                "        mask = 1.0 - maskColor[maskComponent];\n" +
                "    }\n" +
                "    gl_FragColor = vec4(color.rgb, mask);\n" +
                "}\n";
    }

    @Override protected void passShaderValues() {
        super.passShaderValues();

        // type
        GLES20.glUniform1i(typeLocation, 0);

        // mask
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        // The sampler uniform is set to 1 to match the texture unit selected above.
        GLES20.glUniform1i(inputTexture1Location, 1);

        // 通道
        GLES20.glUniform1i(maskComponentLocation, 0);
        // Flag 1.0 selects the shader's 1.0 - mask branch, so high mask values become transparent.
        GLES20.glUniform1f(usesOneMinusMaskValueLocation, 1.0f);
    }

    @Override public void destroy() {
        super.destroy();
        // Reset to 0 so a later updateMask allocates a fresh texture instead of writing into a
        // deleted id.
        if (maskTexture != 0){
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = 0;
        }
    }

    @Override
    public void setMMCVInfo(FrameInfo cvInfo) {
        // Null info leaves the previous mask texture unchanged.
        if (cvInfo == null) {
            return;
        }
        updateMask(cvInfo);
    }

    /**
     * Both holders are reused for every update rather than allocated per frame, and their fields
     * are overwritten before each process call.
     */
    FrameData inputBuffer = new FrameData();
    ParamsHolder segmentParams = new ParamsHolder(4);

    private void updateMask(FrameInfo cvInfo) {

        int width = 0;
        int height = 0;

        // The quotient of frameWidth by 90 picks the mask size. Quotients 0 and 2 keep
        // width×height, and 1 and 3 swap them, so 90 gives 1 and a 640×480 frame yields a 480×640
        // mask. Any other quotient (360 and above, or -90 and below) returns without touching the
        // mask.
        switch (cvInfo.frameWidth / 90) {
            case 0:
            case 2:
                width = cvInfo.width;
                height = cvInfo.height;
                break;
            case 1:
            case 3:
                width = cvInfo.height;
                height = cvInfo.width;
                break;
            default:
                return;
        }

        inputBuffer.setFormat(ImageFormat.NV21);
        inputBuffer.setDataPtr(cvInfo.frameData);
        inputBuffer.setDataLength(cvInfo.frameData.length);
        inputBuffer.setWidth(cvInfo.getWidth());
        inputBuffer.setHeight(cvInfo.getHeight());
        // The row step equals the width, so luma rows are taken as tightly packed; the buffer
        // keeps the frame's own unswapped dimensions.
        inputBuffer.setStep(cvInfo.getWidth());

        segmentParams.setFlipedShow(SegmentHelper.isFrontCamera());
        segmentParams.setRotateDegree(SegmentHelper.getRotateDegree());
        segmentParams.setRestoreDegree(SegmentHelper.getRestoreDegree());

        byte[] maskdata = SegmentHelper.process(inputBuffer, segmentParams);

        // The first update creates the texture, and later updates refill the same id using the
        // size chosen by the switch.
        if (maskTexture == 0) {
            maskTexture = TextureHelper.byteToLuminanceTexture(maskdata, width, height);
        } else {
            TextureHelper.byteToLuminanceTextureBytextureId(maskTexture,
                    maskdata, width, height);
        }
    }
}
