/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in plays nothing, so starting a video reports a
 * failure to the listener.
 */
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.AnimConfig

interface IAnimListener {
    fun onVideoConfigReady(config: AnimConfig): Boolean

    fun onVideoStart()

    fun onVideoRender(frameIndex: Int, config: AnimConfig?)

    fun onVideoComplete()

    fun onVideoDestroy()

    fun onFailed(errorType: Int, errorMsg: String?)
}
