package com.albevo.sdk.basic.live.rtc

/**
 * 中间状态
 */
enum class MusicStatus(value: Int) {
    //空闲
    IDLE(0),

    //准备播放歌曲
    PREPARE_MUSIC(1),

    //歌曲加载成功
    PREPARE_MUSIC_SUC(2),

    //准备播放歌词
    PREPARE_LRC(3),

    //歌词加载完成
    PREPARE_LRC_SUC(4),

    //准备播放
    PREPARE_PLAY(5),

    //准备播放失败
    PLAY_FAILED(6),

    //播放中
    PLAYING(7),

    //播放停止中
    STOPPING(8),

    //播放停止
    STOPPED(9),

    //播放完成
    PLAY_END(10),

    //准备播放异常
    PREPARE_ERROR(11)
}
