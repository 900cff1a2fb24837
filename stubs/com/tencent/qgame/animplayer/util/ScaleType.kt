/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in plays nothing, so starting a video reports a
 * failure to the listener.
 */
package com.tencent.qgame.animplayer.util

enum class ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
