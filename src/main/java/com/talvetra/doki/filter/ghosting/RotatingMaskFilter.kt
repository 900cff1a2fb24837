/*
 * Blends four copies of the frame over itself, each shifted by a point rotated about a fixed
 * circle centre and gated by its own mask image. setMaskDirectory names mask1.png to mask4.png,
 * and newTextureReady uploads each file once it exists while its id is 0. passShaderValues binds
 * the masks to units 1 to 4 with fixed uniforms, but only once all four have loaded. The shader
 * runs four mapping passes in sequence, each taking the previous result as its base colour.
 */
package com.talvetra.doki.filter.ghosting

import android.opengl.GLES20

import com.core.glcore.cv.FrameData
import com.core.glcore.util.FileUtil
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper

import java.io.File

class RotatingMaskFilter : project.android.imageprocessing.group.Filter() {

    /**
     * Per-mask upload flags; passShaderValues needs all four before it binds anything.
     */
    private var mask1Loaded = false
    private var mask2Loaded = false
    private var mask3Loaded = false
    private var mask4Loaded = false

    private var maskTexture1 = 0
    private var maskSamplerLocation1 = 0
    private var maskTexture2 = 0
    private var maskSamplerLocation2 = 0
    private var maskTexture3 = 0
    private var maskSamplerLocation3 = 0
    private var maskTexture4 = 0
    private var maskSamplerLocation4 = 0

    /**
     * Uniform locations for the rotation and mapping parameters, filled in by initShaderHandles.
     */
    private var textureIndexLocation = 0
    private var pointLocation = 0
    private var centerLocation = 0
    private var circleLocation = 0
    private var speedLocation = 0
    private var ratioLocation = 0
    private var dirLocation = 0
    private var modLocation = 0

    private val textureIndexName = "textureIndex"
    private val pointName = "point"
    private val centerName = "center"
    private val circleName = "circle"
    private val speedName = "speed"
    private val ratioName = "ratio"
    private val dirName = "dir"
    /**
     * The uniform is declared as Mod in the shader, so the lookup name keeps that capital.
     */
    private val modName = "Mod"

    private var mask1Path = ""
    private var mask2Path = ""
    private var mask3Path = ""
    private var mask4Path = ""

    override fun destroy() {
        super.destroy()

        // One call deletes all four ids; glDeleteTextures ignores zeros in the array, so masks
        // that never loaded cause no error.
        if (maskTexture1 != 0 || maskTexture2 != 0 || maskTexture3 != 0 || maskTexture4 != 0) {
            GLES20.glDeleteTextures(4, intArrayOf(maskTexture1, maskTexture2, maskTexture3, maskTexture4), 0)
            maskTexture1 = 0
            maskTexture2 = 0
            maskTexture3 = 0
            maskTexture4 = 0
        }

        // Clearing the flags makes passShaderValues stop binding the deleted ids.
        mask1Loaded = false
        mask2Loaded = false
        mask3Loaded = false
        mask4Loaded = false
    }

    override fun getFragmentShader(): String {
        // The angles 40, 350, 140 and 250 degrees are added to the rotation for the passes using
        // masks 3, 1, 2 and 4 in that order. This puts the four shifted copies at different points
        // around the circle, and later passes mix over earlier ones.
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
varying vec2 textureCoordinate;
uniform int textureIndex;
uniform vec2 point;
uniform vec2 center;
uniform vec2 circle;
uniform float speed;
uniform float ratio;
uniform float dir;
uniform int Mod;

${pointShaderSource()}
${mappingShaderSource()}
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec2 newPoint = getPoint(point, circle, speed, 40.0, textureIndex, Mod, dir);
    color = mapping(inputImageTexture0, inputImageTexture3, textureCoordinate, color, newPoint, center, 0.9, ratio);
    newPoint = getPoint(point, circle, speed, 350.0, textureIndex, Mod, dir);
    color = mapping(inputImageTexture0, inputImageTexture1, textureCoordinate, color, newPoint, center, 0.9, ratio);
    newPoint = getPoint(point, circle, speed, 140.0, textureIndex, Mod, dir);
    color = mapping(inputImageTexture0, inputImageTexture2, textureCoordinate, color, newPoint, center, 0.9, ratio);
    newPoint = getPoint(point, circle, speed, 250.0, textureIndex, Mod, dir);
    color = mapping(inputImageTexture0, inputImageTexture4, textureCoordinate, color, newPoint, center, 0.9, ratio);
    gl_FragColor = color;
}
"""
    }

    override fun initShaderHandles() {
        super.initShaderHandles()

        // Sampler inputImageTextureN is tied to texture unit N in passShaderValues.
        maskSamplerLocation1 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        maskSamplerLocation2 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2")
        maskSamplerLocation3 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture3")
        maskSamplerLocation4 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture4")

        textureIndexLocation = GLES20.glGetUniformLocation(programHandle, textureIndexName)
        pointLocation = GLES20.glGetUniformLocation(programHandle, pointName)
        centerLocation = GLES20.glGetUniformLocation(programHandle, centerName)
        circleLocation = GLES20.glGetUniformLocation(programHandle, circleName)
        speedLocation = GLES20.glGetUniformLocation(programHandle, speedName)
        ratioLocation = GLES20.glGetUniformLocation(programHandle, ratioName)
        dirLocation = GLES20.glGetUniformLocation(programHandle, dirName)
        modLocation = GLES20.glGetUniformLocation(programHandle, modName)
    }

    // Mask textures are uploaded lazily, once their image files exist.
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        // The id test makes each mask upload once; the decode fills frameData from the file and
        // bitmapToTexture returns the new id.
        if (maskTexture1 == 0 && FileUtil.exist(mask1Path)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, mask1Path)
            maskTexture1 = TextureHelper.bitmapToTexture(frameData)
            mask1Loaded = true
        }
        if (maskTexture2 == 0 && FileUtil.exist(mask2Path)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, mask2Path)
            maskTexture2 = TextureHelper.bitmapToTexture(frameData)
            mask2Loaded = true
        }
        if (maskTexture3 == 0 && FileUtil.exist(mask3Path)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, mask3Path)
            maskTexture3 = TextureHelper.bitmapToTexture(frameData)
            mask3Loaded = true
        }
        if (maskTexture4 == 0 && FileUtil.exist(mask4Path)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, mask4Path)
            maskTexture4 = TextureHelper.bitmapToTexture(frameData)
            mask4Loaded = true
        }
        // Mask uploads run before delegating to super, ahead of whatever the base class does with
        // this frame.
        super.newTextureReady(texture, source, newData)
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Returning early leaves the four samplers and every uniform of this filter unset for this
        // frame.
        if (!(mask1Loaded && mask2Loaded && mask3Loaded && mask4Loaded)) {
            return
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture1)
        GLES20.glUniform1i(maskSamplerLocation1, 1)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture2)
        GLES20.glUniform1i(maskSamplerLocation2, 2)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture3)
        GLES20.glUniform1i(maskSamplerLocation3, 3)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture4)
        GLES20.glUniform1i(maskSamplerLocation4, 4)

        // textureIndex is 56 and Mod is 1200, so getPoint computes t = 56 - (56 / 1200) x 1200 =
        // 56. With dir -1 and speed 0.3, the first pass turns by (40 - 16.8) mod 360 = 23.2
        // degrees.
        GLES20.glUniform1i(textureIndexLocation, 4 * 14)
        // point (0.2, 0.5) lies 0.3 below circle (0.5, 0.5) in x; rotated by 23.2 degrees it moves
        // to about (0.224, 0.382). center matches circle, and ratio 0 cancels the Pos -= dir * ra
        // step.
        GLES20.glUniform2f(pointLocation, .2f, .5f)
        GLES20.glUniform2f(centerLocation, .5f, .5f)
        GLES20.glUniform2f(circleLocation, .5f, .5f)
        GLES20.glUniform1f(speedLocation, .3f)
        GLES20.glUniform1f(ratioLocation, 0.0f)
        GLES20.glUniform1f(dirLocation, -1.0f)
        GLES20.glUniform1i(modLocation, 12000 / 10)
    }

    fun setMaskDirectory(path: String) {
        // These paths are read by newTextureReady only while the matching texture id is 0; setting
        // them does not touch the ids.
        mask1Path = path + File.separator + "mask1.png"
        mask2Path = path + File.separator + "mask2.png"
        mask3Path = path + File.separator + "mask3.png"
        mask4Path = path + File.separator + "mask4.png"
    }

    private fun pointShaderSource(): String {
        // t is textureIndex mod Mod by integer division. The float mod keeps the angle in 0 to 360
        // even when t x dir is negative, and the constant named PI turns degrees into radians. The
        // result is point rotated by that angle about circle.
        return """vec2 getPoint(vec2 point, vec2 circle, float speed, float ra, int textureIndex, int Mod, float dir) {
   const float PI = 0.01745329251994;
   float t = float(textureIndex - (textureIndex / Mod) * Mod);
   float Width = point.x;
   float Height = point.y;
   float radian = float(mod(float(t * dir) * speed + ra, 360.0)) * (PI);
   float x0 = ((Width - circle.x) * cos(radian) - (Height - circle.y) * sin(radian)) + circle.x;
   float y0 = ((Width - circle.x) * sin(radian) + (Height - circle.y) * cos(radian)) + circle.y;
   return vec2(x0, y0);
}
"""
    }

    private fun mappingShaderSource(): String {
        // With ra 0, Pos equals textureCoordinate + center - point, so the frame is read shifted
        // by center - point. The mask is sampled at that same Pos, and its red channel, capped at
        // fAplha 0.9, is the mix weight toward the shifted sample.
        return """vec4 mapping(sampler2D inputTexture, sampler2D maskTexture, vec2 textureCoordinate, vec4 strColor,                vec2 point, vec2 center, float fAplha, float ra) {
   vec2 dir = point - textureCoordinate;
   vec2 Pos = center - dir;
   Pos -= dir * ra;
   vec4 maskColor = texture2D(maskTexture, Pos);
   if (maskColor.r >= 0.0) {
       vec4 endColor = texture2D(inputTexture, Pos);
       strColor = mix(strColor, endColor, min(maskColor.r, fAplha));
   }
   return strColor;
}
"""
    }
}
