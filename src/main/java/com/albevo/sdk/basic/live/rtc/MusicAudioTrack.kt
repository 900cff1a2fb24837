package com.albevo.sdk.basic.live.rtc

/**
 * 配置音轨
 */
enum class MusicAudioTrack(val index: Int) {
    /**
     * 伴奏
     */
    ACCOMPANIMENT(0),

    /**
     * 原唱
     */
    ORIGINAL_SONG(1)
}
