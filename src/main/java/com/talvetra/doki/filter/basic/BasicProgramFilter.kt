/*
 * Runs an ordered list of shader programs inside one filter stage and draws each enabled one
 * during drawSub. Adding, removing and releasing programs share a lock with newTextureReady, which
 * pushes the source size to every program before the base class handles the frame. When
 * useOverlayProgram is true, each program draws into a private frame buffer whose texture
 * overlayProgram then alpha-blends onto the inherited glFrameBuffer. Otherwise programs draw into
 * whatever frame buffer is bound. Group programs are flattened recursively.
 */
package com.talvetra.doki.filter.basic

import android.opengl.GLES20
import com.talvetra.doki.filter.program.NormalOverlayProgram
import project.android.imageprocessing.FrameBuffer
import project.android.imageprocessing.group.Filter
import project.android.imageprocessing.input.FilterSource

abstract class BasicProgramFilter @JvmOverloads constructor(val useOverlayProgram: Boolean = false) :
    Filter() {

    protected var frameBuffer: FrameBuffer? = null

    private val lock = Any()
    val overlayProgram: NormalOverlayProgram by lazy { NormalOverlayProgram() }
    var programs:MutableList<FilterProgram> = ArrayList()

    private fun drawOverlay(basicProgram: BaseShaderProgram, textToureID: Int) {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied blending gives result = src + dst * (1 - srcAlpha); for example, a source
        // alpha of 0.25 keeps 0.75 of what is already there.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        overlayProgram.drawMode = GLES20.GL_TRIANGLE_STRIP
        overlayProgram.inputTexture = textToureID
        overlayProgram.draw()
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * Children of a GroupProgramFilter are drawn in order and each gets the parent's index.
     * Programs of any other type are skipped.
     */
    private fun drawProgram(basicProgram: FilterProgram, index: Int) {
        if (basicProgram is BaseShaderProgram) {
            renderProgram(basicProgram, index)
        } else if (basicProgram is GroupProgramFilter) {
            for (program in basicProgram.programs) {
                drawProgram(program, index)
            }
        }
    }

    private fun renderProgram(basicProgram: BaseShaderProgram, index: Int) {
        // Needed for group children, because drawSub checks only the top-level entries.
        if (!basicProgram.isEnabled()) {
            return
        }
        if (useOverlayProgram) {
            // render into the private frame buffer, then blend the result onto the output frame buffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer!!.frameBufferIds[0])
            basicProgram.prepareViewport()
            bindInputTexture(basicProgram, index)
            basicProgram.draw()
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            // The overlay lands in the inherited glFrameBuffer, not in the private frameBuffer
            // that the program just drew into.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glFrameBuffer!!.frameBufferIds[0])
            drawOverlay(basicProgram, frameBuffer!!.textureIds[0])
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        } else {
            bindInputTexture(basicProgram, index)
            basicProgram.draw()
        }
    }

    open fun bindInputTexture(program: BaseShaderProgram, index: Int) {
        // In overlay mode the input comes from the inherited textOutID, otherwise from texture_in.
        program.inputTexture = if (useOverlayProgram) textOutID else texture_in
        if (program.needsInputTexture()) {
            program.outputTexture = texture_in
        }
    }

    override fun destroy() {
        super.destroy()
        releasePrograms()
        // Checked so that overlayProgram is not created by its lazy initializer just to be
        // destroyed.
        if (useOverlayProgram!!) {
            overlayProgram.destroy()
        }
        if (frameBuffer != null) {
            frameBuffer!!.destroy()
            frameBuffer = null
        }
    }

    override fun drawSub() {
        super.drawSub()
        if (!shouldDraw()) {
            return
        }

        // Without overlay, the private frame buffer is created on the first frame with a nonzero
        // size. A zero width or height skips the whole frame.
        if (!useOverlayProgram) {
            if (frameBuffer == null || frameBuffer!!.frameBufferIds == null) {
                if (width == 0 || height == 0) {
                    return
                }

                initFBO()
            }
        }

        // Hook that lets subclasses adjust the programs list in place before it is drawn.
        prepareDrawList(programs)
        for ((index, program) in programs.withIndex()) {
           if(program.isEnabled()){
               drawProgram(program, index)
           }
        }

    }

    open fun prepareDrawList(drawlist: MutableList<FilterProgram>) {

    }

    open fun fillDrawList(drawlist: MutableList<FilterProgram>) {
        // Clears first, so the result holds exactly the current programs.
        drawlist.clear()
        drawlist.addAll(programs!!)
    }

    override fun initFBO() {
        super.initFBO()
        if (frameBuffer != null) {
            frameBuffer!!.destroy()
        }
        frameBuffer = FrameBuffer(width, height)
        frameBuffer!!.setup(width, height)
        // Checks whichever frame buffer is bound after setup and throws with the status and GL
        // error if it is incomplete.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) throw RuntimeException(this.toString() + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError())
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
    }

    override fun newTextureReady(texture: Int, source: FilterSource?, newData: Boolean) {
       synchronized(lock){
           for (filter in programs!!){
               // A null source throws here, before any size is applied.
               filter.setWidth(source!!.width)
               filter.setHeight(source.height)
           }

           if(useOverlayProgram){
               overlayProgram.setWidth(source!!.width)
               overlayProgram.setHeight(source.height)
           }
       }
        super.newTextureReady(texture, source, newData)
    }

    fun addProgram(program: BaseShaderProgram) {
        val message = "[BasicProgramFilter addProgram] add program into list (" +
                program.javaClass.name
        synchronized(lock) {
            // A program already in the list, by equality, is not added twice.
            if (!programs.contains(program)) {
                programs!!.add(program)

            }
        }
    }

    fun releasePrograms() {
        synchronized(lock) {
            // Each program is destroyed before the list is emptied, so no destroyed program stays
            // reachable from it.
            for (program in programs) {
                program.destroy()
            }
            programs.clear()
        }
    }

     fun removeProgram(program:BaseShaderProgram) {
         synchronized(lock){
             // A program that is not in the list is not destroyed.
             if(programs.contains(program)){
                 programs!!.remove(program)
                 program.destroy()
             }
         }
    }
     open  fun shouldDraw():Boolean{
        return true
    }
}
