/*
 * Stand-in for Tencent VAP, the alpha-video animation player (com.tencent.qgame.animplayer), which no
 * registry here serves. It is a renderer: this stand-in plays nothing, so starting a video reports a
 * failure to the listener.
 */
package com.tencent.qgame.animplayer.mix

/**
 * A replaceable image or text slot of an animation, named by its tag.
 */
class Resource(val id: String, val tag: String)
