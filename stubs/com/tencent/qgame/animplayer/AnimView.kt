/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in draws no frames, so a video that exists ends at
 * once (start, then complete) and a missing file reports a failure to the listener.
 */
package com.tencent.qgame.animplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var animListener: IAnimListener? = null

    fun setAnimListener(listener: IAnimListener?) {
        animListener = listener
    }

    fun setScaleType(type: ScaleType) {
    }

    fun enableVersion1(enable: Boolean) {
    }

    /** Nothing is drawn, so the loop count and the image/text slots are never used. */
    fun setLoop(playLoop: Int) {
    }

    fun setFetchResource(fetchResource: IFetchResource?) {
    }

    fun startPlay(file: File) {
        val listener = animListener ?: return
        if (!file.isFile) {
            listener.onFailed(ERROR_TYPE_FILE, "file not found: " + file.path)
            return
        }
        // Start and complete both fire synchronously inside startPlay, and onVideoConfigReady,
        // onVideoRender and onVideoDestroy are never called; VAP reports all of these as it
        // decodes and plays.
        listener.onVideoStart()
        listener.onVideoComplete()
    }

    fun stopPlay() {
    }

    companion object {
        const val ERROR_TYPE_DECODE = 10002
        const val ERROR_TYPE_FILE = 10007
    }
}
