/*
 * Compiles, draws and releases one GLES20 shader program. The vertex shader is generated from the
 * number of texture-coordinate sets, and the fragment shader comes from a subclass. draw() builds
 * the program on first use and then calls render(), which runs useProgram, the prepareDraw hook,
 * bindTextures, drawArrays and disableAttributes in that order. Entry 0 of coordinates holds
 * vertex positions and each later entry feeds one texture-coordinate attribute. Entry i of
 * textures is bound to texture unit i and to sampler uniform inputImageTexture plus i. destroy()
 * resets the state so that the next draw() rebuilds the program.
 */
package com.talvetra.doki.filter.basic

import android.opengl.GLES20
import com.talvetra.doki.media.utils.GlUtils
import project.android.imageprocessing.buffer.BufferUtils
import java.nio.FloatBuffer

abstract class BaseShaderProgram(
        numTextures: Int,
        numCoords: Int
) : FilterProgram {

    /**
     * These names are shared by the generated GLSL and by the location lookups. Indexed attributes
     * and uniforms get their index appended, for example inputTextureCoordinate0 or
     * inputImageTexture1.
     */
    companion object {
        val positionName = "position"
        val inputTexCoordName = "inputTextureCoordinate"
        val texCoordName = "textureCoordinate"
        val inputTextureName = "inputImageTexture"
    }

    protected var initialized = false
    protected var ready = false

    @JvmField
    protected var program = 0
    protected var positionHandle = 0

    /**
     * Its size is numCoords and is fixed. That size sets how many attribute/varying pairs the
     * vertex shader declares and how many coordinate buffers are bound.
     */
    var attribLocations: IntArray = IntArray(numCoords)

    /**
     * Must hold numCoords + 1 arrays before rendering, because bindCoordinateBuffers reads
     * coordinates[i + 1] for each of the numCoords attribute buffers.
     */
    var coordinates: ArrayList<FloatArray> = ArrayList(numCoords)
    var textureUniformLocations: IntArray = IntArray(numTextures)
    var textures: ArrayList<Int> = ArrayList(numTextures)

    protected var widthRaw = 0
    protected var heightRaw = 0
    protected var textureCount = numTextures
    protected var coordCount = numCoords

    protected var sizeInitialized = false
    protected var sizeChanged = false

    var enabled = false
    var outputTexture = 0

    var inputTexture = 0

    var drawMode = GLES20.GL_TRIANGLES

    protected var vertexBuffer: FloatBuffer? = null
    /**
     * These buffers are handed back to fillFloatBuffer on every bind, so the same slot is refilled
     * each frame.
     */
    protected var coordBuffers: Array<FloatBuffer?>? = arrayOfNulls<FloatBuffer>(numCoords)
    var vertexCount = 0

    /**
     * With numCoords = 1 this declares position, inputTextureCoordinate0 and varying
     * textureCoordinate0, copies the attribute into the varying, and passes position through
     * unchanged.
     */
    protected open fun getVertexShader(): String {
        return ("attribute vec4 " + positionName + ";\n"
                + buildVaryings()
                + "void main() {\n"
                + buildVaryingAssignments()
                + "   gl_Position = " + positionName + ";\n"
                + "}\n")
    }

    private fun buildVaryings(): String {
        val builder = StringBuilder()
        var i = 0
        val length = attribLocations.size
        while (i < length) {
            builder.append("attribute vec2 " + inputTexCoordName + i + ";\n")
            builder.append("varying vec2 " + texCoordName + i + ";\n")
            ++i
        }

        return builder.toString()
    }

    private fun buildVaryingAssignments(): String {
        val builder = StringBuilder()
        var i = 0
        val length = attribLocations.size
        while (i < length) {
            builder.append("  " + texCoordName + i + " = " + inputTexCoordName + i + ";\n")
            ++i
        }
        return builder.toString()
    }

    protected abstract fun getFragmentShader(): String

    protected fun getProgram(): Int = program

    protected fun initProgram() {
        // Location lookup has to run after the program exists, because every handle is queried
        // from this program id.
        program = GlUtils.createProgram(getVertexShader(), getFragmentShader())
        bindAttributeLocations()
        fetchLocations()
    }

    protected open fun bindCoordinateBuffers() {
        // coordinates[0] holds the vertex positions, the following entries the texture coordinates
        var coordBuffer = coordinates[0]
        // Every coordinate array is read as two floats per vertex with tight packing (stride 0).
        vertexBuffer = BufferUtils.fillFloatBuffer(vertexBuffer, coordBuffer)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)

        for (i in coordBuffers!!.indices) {
            coordBuffer = coordinates[i + 1]
            coordBuffers!![i] = BufferUtils.fillFloatBuffer(coordBuffers!![i], coordBuffer)
            GLES20.glVertexAttribPointer(attribLocations[i], 2, GLES20.GL_FLOAT, false, 0, coordBuffers!![i]!!)
            GLES20.glEnableVertexAttribArray(attribLocations[i])
        }
    }

    protected open fun fetchLocations() {
        positionHandle = GLES20.glGetAttribLocation(program, positionName)

        for (i in textureUniformLocations.indices) {
            textureUniformLocations[i] = GLES20.glGetUniformLocation(program, inputTextureName + i)
        }

        for (i in attribLocations.indices) {
            attribLocations[i] = GLES20.glGetAttribLocation(program, inputTexCoordName + i)
        }
    }

    protected open fun bindAttributeLocations() {
        GLES20.glBindAttribLocation(program, 0, positionName)

        for (i in attribLocations.indices) {
            GLES20.glBindAttribLocation(program, i + 1, inputTexCoordName + i)
        }
    }

    protected open fun bindTextures() {
        // The vertex count is the number of position floats divided by 2. For example, a quad of 8
        // floats gives 4 vertices for glDrawArrays.
        vertexCount = coordinates[0].size / 2
        if (coordinates.isNotEmpty()) {
            bindCoordinateBuffers()
        }
        if (textures.isNotEmpty()) {
            for (i in textures.indices) {
                GlUtils.bindTexture(i, textureUniformLocations[i], textures[i])
            }
        }
    }

    /**
     * Ignores a texture id that is already present, so each id keeps a single unit.
     */
    fun addTexture(texture: Int) {
        if (!textures.contains(texture)) {
            textures.add(texture)
        }
    }

    /**
     * An existing id is removed before it is inserted, which shifts the later indices. With [a, b,
     * c], insertTexture(a, 2) gives [b, c, a].
     */
    fun insertTexture(texture: Int, index: Int) {
        if (textures.contains(texture)) {
            textures.remove(texture)
        }
        textures.add(index, texture)
    }

    /**
     * FloatArray equality is by reference, so only the same array instance counts as a duplicate,
     * not equal contents.
     */
    fun addCoordinates(array: FloatArray) {
        if (!coordinates.contains(array)) {
            coordinates.add(array)
        }
    }


    fun insertCoordinates(array: FloatArray, index: Int) {
        if (coordinates.contains(array)) {
            coordinates.remove(array)
        }
        coordinates.add(index, array)
    }

    /**
     * initialized stays true until destroy(), so the shaders are compiled only once per lifetime
     * of the program.
     */
    override fun draw() {
        if (!initialized) {
            initProgram()
            initialized = true
        }

        render()
    }

    override fun setSize(width: Int, height: Int) {
        if (!sizeInitialized || widthRaw != height || heightRaw != width) {
            sizeChanged = true
        }
        this.widthRaw = height
        this.heightRaw = width
        sizeInitialized = true
    }

    /**
     * GL deletes a texture here only when outputTexture is 0 and the id differs from inputTexture.
     * Both lists are emptied either way.
     */
    override fun destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            program = 0
        }

        positionHandle = 0
        coordinates.clear()
        for (i in textures.indices) {
            if (inputTexture != textures[i]
                    && textures[i] != outputTexture
                    && outputTexture == 0) {
                GLES20.glDeleteTextures(1, intArrayOf(textures[i]), 0)
                textures[i] = 0
            }
        }
        initialized = false
        textures.clear()
    }


    override fun getHeight(): Int {
        return heightRaw
    }

    override fun getWidth(): Int {
        return widthRaw
    }

    /**
     * Takes effect only before the first setSize call. After setSize has run, the call is ignored.
     */
    override fun setHeight(height: Int) {
        if (!sizeInitialized && heightRaw != height) {
            heightRaw = height
            sizeChanged = true
        }
    }

    override fun setWidth(width: Int) {
        if (!sizeInitialized && widthRaw != width) {
            widthRaw = width
            sizeChanged = true
        }
    }

    protected open fun render() {
        if (!isEnabled()) {
            return
        }

        GLES20.glUseProgram(program)

        prepareDraw()

        bindTextures()

        GLES20.glDrawArrays(drawMode, 0, vertexCount)

        disableAttributes()
    }

    fun prepareViewport() {
        GLES20.glViewport(0, 0, getWidth(), getHeight())
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }

    fun clearTextures() {
        textures.clear()
    }

    fun clearCoordinates() {
        coordinates.clear()
    }
    open fun prepareDraw() {

    }

    protected open fun disableAttributes() {
        GLES20.glDisableVertexAttribArray(positionHandle)
        for (i in attribLocations.indices) {
            if (attribLocations[i] > 0)
                GLES20.glDisableVertexAttribArray(attribLocations[i])
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * render() checks this value, so a subclass can override it to skip drawing without touching
     * the rest of the pipeline.
     */
    override fun isEnabled(): Boolean = true

    /**
     * True for a program that also reads the filter's own input besides the texture it is given.
     */
    open fun needsInputTexture(): Boolean = false
}
