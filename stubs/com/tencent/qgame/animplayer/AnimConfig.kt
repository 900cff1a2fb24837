/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in plays nothing, so starting a video reports a
 * failure to the listener.
 */
package com.tencent.qgame.animplayer

/**
 * Size and frame data of the video being played.
 */
class AnimConfig {
    var width = 0
    var height = 0
    var fps = 0
    var totalFrames = 0
}
