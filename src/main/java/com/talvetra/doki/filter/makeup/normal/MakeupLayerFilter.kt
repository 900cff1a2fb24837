/*
 * Blends one makeup layer over the incoming frame with a FaceBlendModeFilter, using the first
 * three face coordinate sets and two extra textures: the layer image from loadLayer and a blend
 * lookup image from ResourceInstaller. loadLayer only records the paths and marks both textures
 * dirty. Decoding and upload happen later in loadTextures, which bindInputTexture calls and which
 * reuses an existing texture id when it reloads. destroy deletes both textures. shouldDraw gates
 * the layer on layerEnabled and on a positive value for the eyeBlendType makeup entry.
 */
package com.talvetra.doki.filter.makeup.normal

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FrameData
import com.core.glcore.util.ImageUtils
import com.core.glcore.util.TextureHelper
import com.talvetra.doki.config.MakeupTypeKeys
import com.talvetra.doki.render.ResourceInstaller
import com.talvetra.doki.filter.basic.BaseShaderProgram
import com.talvetra.doki.filter.basic.BasicProgramFilter
import com.talvetra.doki.eyefilter.FaceBlendModeFilter
import com.talvetra.doki.media.entity.FaceParameter

class MakeupLayerFilter : BasicProgramFilter() {

    var layerEnabled = false
    private val program = FaceBlendModeFilter()
    private var primaryPath = ""
    private var secondaryPath = ""

    /**
     * A value of 0 means no texture exists yet, and loadTextures uses this to choose between
     * creating a texture and refilling the current one.
     */
    private var primaryTexture = 0

    private var secondaryTexture = 0

    /**
     * Set by loadLayer so the next bind decodes the image again even though a texture id already
     * exists.
     */
    private var primaryTextureDirty = false

    private var secondaryTextureDirty = false

    private var blendMode = ""
    /**
     * Every instance checks the same key, so all layers of this type are gated by one makeup
     * entry.
     */
    private val layerKey = MakeupTypeKeys.eyeBlendType
    var faceParameter: FaceParameter? = null

    init {
        addProgram(program)
    }

    override fun bindInputTexture(program: BaseShaderProgram, index: Int) {
        loadTextures()
        this.program.setBlendMode(blendMode)
        this.program.clearCoordinates()
        // This requires a non-null faceParameter whose faceArray137 holds at least three entries;
        // otherwise these lines throw.
        this.program.addCoordinates(faceParameter!!.faceArray137!![0])
        this.program.addCoordinates(faceParameter!!.faceArray137!![1])
        this.program.addCoordinates(faceParameter!!.faceArray137!![2])
        // Textures are re-added on every bind in a fixed order: the input frame, then the layer
        // image, then the lookup image.
        this.program.clearTextures()
        this.program.addTexture(texture_in)
        this.program.addTexture(primaryTexture)
        this.program.addTexture(secondaryTexture)
    }

    fun setIntensity(value: Float) {
        this.program.applyIntensity(value)
    }

    fun loadLayer(path: String, blendMode: String, filterType: String = "") {
        this.primaryPath = path
        this.blendMode = blendMode
        // Reading index 1 assumes at least two lookup paths whenever filterType is "Light".
        val secondaryPaths = ResourceInstaller.listBlendLookupPaths()
        // "Light" layers use the second bundled texture, all others the first
        this.secondaryPath = if (secondaryPaths.isEmpty()) {
            ""
        } else {
            if (TextUtils.equals(filterType, "Light")) {
                secondaryPaths[1]
            } else {
                secondaryPaths[0]
            }
        }

        // Both flags are set even when the paths have not changed, so each call forces a reload on
        // the next bind.
        primaryTextureDirty = true
        secondaryTextureDirty = true
    }

    private fun loadTextures() {
        // An empty path skips loading and leaves any earlier texture in place.
        if (!TextUtils.isEmpty(primaryPath) && (primaryTexture == 0 || primaryTextureDirty)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, primaryPath)
            if (primaryTexture != 0) {
                TextureHelper.loadDataToTexture(primaryTexture, frameData)
            } else {
                primaryTexture = TextureHelper.bitmapToTexture(frameData)
            }
            primaryTextureDirty = false
        }
        if (!TextUtils.isEmpty(secondaryPath) && (secondaryTexture == 0 || secondaryTextureDirty)) {
            val frameData = FrameData()
            ImageUtils.decodeMMCVImage(frameData, secondaryPath)
            if (secondaryTexture != 0) {
                TextureHelper.loadDataToTexture(secondaryTexture, frameData)
            } else {
                secondaryTexture = TextureHelper.bitmapToTexture(frameData)
            }
            secondaryTextureDirty = false
        }
    }

    override fun destroy() {
        super.destroy()
        if (primaryTexture != 0) {
            val textures = intArrayOf(primaryTexture)
            GLES20.glDeleteTextures(1, textures, 0)
            primaryTexture = 0
        }
        if (secondaryTexture != 0) {
            val textures = intArrayOf(secondaryTexture)
            GLES20.glDeleteTextures(1, textures, 0)
            secondaryTexture = 0
        }
    }

    override fun shouldDraw(): Boolean {
        // The layer draws only when it is enabled, face data is present, and the eyeBlendType
        // entry exists with a value above zero; for example, a value of 0 or a missing key skips
        // the layer.
        return !(!layerEnabled || faceParameter == null || !faceParameter!!.makeUp.layers.containsKey(layerKey) || faceParameter!!.makeUp.layers[layerKey] == null || faceParameter!!.makeUp.layers[layerKey]!!.value <= 0)
    }
}
