// The older app's voice-clip player: one shared android MediaPlayer for the current URL.
package com.albevo.player.kyplayer.voice;

import android.media.MediaPlayer;

public final class PlayerController {

    /**
     * One player at a time for the whole process: play always replaces it and release clears it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Set by play and cleared by stop and release, so it names the clip only while it is meant to
     * be playing.
     */
    private static String currentUrl;

    private PlayerController() {
    }

    /**
     * Plays url from positionMs on a fresh player; the previous clip is released first.
     */
    public static void play(String url, int positionMs, MediaPlayer.OnCompletionListener onCompletion,
                            MediaPlayer.OnErrorListener onError) {
        release();
        currentUrl = url;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnCompletionListener(onCompletion);
        player.setOnErrorListener(onError);
        // Playback starts only after the asynchronous prepare, and the seek is skipped for a
        // position of 0 or less.
        player.setOnPreparedListener(mp -> {
            if (positionMs > 0) {
                mp.seekTo(positionMs);
            }
            mp.start();
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A setup failure is passed to onError as an unknown error. Unless the listener
            // returns true to claim it, the player is released.
            if (onError == null || !onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                release();
            }
        }
    }

    /** Stops the clip; the player is kept so that its position can still be read. */
    public static void stop() {
        currentUrl = null;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void release() {
        currentUrl = null;
        if (mediaPlayer != null) {
            // The field is nulled after release, so later stop and release calls find no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
