package app.render

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.galravan.beauty.model.RenderFrameParams
import project.android.imageprocessing.group.Filter as b

/**
 * A filter that implements MMCVInfoListener. It forwards its input texture
 * to its targets and propagates MMCVInfo updates to targets that are
 * MMCVInfoListeners.
 */
class MMCVRenderer : b(), MMCVInfoListener {

    /**
     * Passes the current input texture on to every target, if one is set.
     */
    override fun drawFrame() {
        synchronized(listLock) {
            for (filter in targets) {
                if (filter != null && texture_in != 0) {
                    filter.newTextureReady(texture_in, this, true)
                }
            }
        }
    }

    /**
     * Sets the input texture and size, forwards the CV info if given, then draws.
     */
    fun renderFrame(textureIn: Int, renderFrameParams: RenderFrameParams, info: FrameInfo?) {
        texture_in = textureIn
        setWidth(renderFrameParams.filterWidth)
        setHeight(renderFrameParams.filterHeight)
        if (info != null) {
            setMMCVInfo(info)
        }
        drawFrame()
    }

    override fun setMMCVInfo(info: FrameInfo?) {
        synchronized(listLock) {
            for (filter in targets) {
                if (filter is MMCVInfoListener) {
                    filter.setMMCVInfo(info)
                }
            }
        }
    }
}
