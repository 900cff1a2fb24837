/*
 * Combines two input images under a segmentation mask. Each setMMCVInfo call runs the NV21 frame
 * through SegmentHelper.process and stores the result in a luminance texture owned by this filter.
 * At draw time that texture is bound to unit 2 next to the two regular inputs. The shader passes
 * the second input, plus the first input carrying mask alpha, to normalBlend from ShaderHeaders.
 * The texture is allocated on the first update, refilled on later ones, and freed in destroy.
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
import com.talvetra.doki.ShaderLibrary.ShaderHeaders;

import project.android.imageprocessing.group.MultiInputFilter;

public class InvertedMaskFilter extends MultiInputFilter implements MMCVInfoListener {

    private final String maskComponentName = "maskComponent";
    private int maskComponentLocation = 0;

    private final String usesOneMinusMaskValueName = "usesOneMinusMaskValue";
    private int usesOneMinusMaskValueLocation = 0;

    private final String typeName = "type";
    private int typeLocation = 0;

    private int maskTexture = 0;
    private int inputTexture2Location = 0;
    private int reservedA = 0, reservedB = 0;

    public InvertedMaskFilter() {
        // The base is built with 2, matching the two regular samplers inputImageTexture0 and
        // inputImageTexture1; this class feeds the mask sampler itself.
        super(2);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Looked up once after the program is linked, so passShaderValues can set these uniforms
        // on every draw.
        inputTexture2Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
        maskComponentLocation = GLES20.glGetUniformLocation(programHandle, maskComponentName);
        usesOneMinusMaskValueLocation = GLES20.glGetUniformLocation(programHandle, usesOneMinusMaskValueName);
        typeLocation = GLES20.glGetUniformLocation(programHandle, typeName);
    }

    @Override
    protected String getFragmentShader() {

        // The normalBlend source is spliced in ahead of main because GLSL needs a function defined
        // before it is called. The flag's branches are the reverse of ComponentMaskFilter: here
        // 0.0 inverts. With the values passShaderValues sends (type 0, component 0, flag 1.0), the
        // y-flipped mask's red channel is used as is. A mask byte of 255 then gives alpha 1 on the
        // first input's colour, and 0 gives alpha 0.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform int maskComponent;\n" +
                "uniform float usesOneMinusMaskValue;\n" +
                "uniform int type;\n" +
                "\n" +
                ShaderHeaders.INSTANCE.normalBlendFunction() +
                "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec4 blurred = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "    vec4 maskColor;\n" +
                "    if (type == 0) {\n" +
                "        maskColor = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    } else {\n" +
                "        maskColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "    }\n" +
                "    float mask = 0.0;\n" +
                "    if (usesOneMinusMaskValue == 0.0) {\n" +
                "        mask = 1.0 - maskColor[maskComponent];\n" +
                "    } else {\n" +
                "        mask = maskColor[maskComponent];\n" +
                "    }\n" +
                "    gl_FragColor = normalBlend(blurred, vec4(color.rgb, mask));\n" +
                "}\n";
    }

    @Override protected void passShaderValues() {
        super.passShaderValues();

        // type
        GLES20.glUniform1i(typeLocation, 0);

        // mask
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
        // Unit 2 matches the third sampler, and the uniform below must name the same unit that
        // glActiveTexture selected.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(inputTexture2Location, 2);

        // 通道
        GLES20.glUniform1i(maskComponentLocation, 0);
        // Flag 1.0 takes the shader's non-inverting branch here, the opposite of what the same
        // value does in ComponentMaskFilter.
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

    @Override public void setMMCVInfo(FrameInfo cvInfo) {
        // Null info leaves the previous mask texture unchanged.
        if (cvInfo == null) {
            return;
        }
        updateMask(cvInfo);
    }

    /**
     * Reused for every update, with their fields overwritten before each process call.
     */
    FrameData inputBuffer = new FrameData();
    ParamsHolder segmentParams = new ParamsHolder(4);

    private void updateMask(FrameInfo cvInfo) {
        int width = 0;
        int height = 0;

        // Quotients 0 and 2 keep width×height, and 1 and 3 swap them, so 270 gives 3 and a 640×480
        // frame yields a 480×640 mask. Any other quotient returns and keeps the old mask.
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
        // keeps the frame's unswapped dimensions.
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
