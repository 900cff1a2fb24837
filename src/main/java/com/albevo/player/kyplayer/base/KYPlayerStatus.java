/*
 * Three play states. isPlaying and isExpire test for exactly PLAYING and EXPIRE, so COMPLETE
 * answers false to both.
 */
package com.albevo.player.kyplayer.base;

/**
 * 播放状态
 */
public enum KYPlayerStatus {
    /**
     * 播放中
     */
    PLAYING,
    /**
     * 播放完成
     */
    COMPLETE,
    /**
     * 已过期（下架）
     */
    EXPIRE;

    public boolean isPlaying() {
        return this == PLAYING;
    }

    public boolean isExpire() {
        return this == EXPIRE;
    }
}
