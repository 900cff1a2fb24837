/*
 * Declares one callback method, which is handed the channel string whose list loaded.
 */
package com.albevo.player.media;

/**
 * Hears that a channel's list has had its first load result, failed or not.
 */
public interface MediaChannelListener {
    void onChannelLoaded(String channel);
}
