/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in plays nothing, so starting a video reports a
 * failure to the listener.
 */
package com.tencent.qgame.animplayer.inter

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.mix.Resource

interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap) -> Unit)

    fun fetchText(resource: Resource, result: (String) -> Unit)

    fun releaseResource(resources: List<Resource>)
}
