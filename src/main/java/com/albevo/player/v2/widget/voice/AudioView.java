/*
 * A text view that owns a MediaPlayer, made on the first play and dropped on release or when a new
 * voice is set. Playing is asynchronous: the first play prepares the player and sets
 * playWhenPrepared, and the prepared callback then starts from the saved progress. Once prepared,
 * play starts at once. Pause saves the current position in progress, which the next start seeks
 * to, and completion resets it to 0. The player is freed only by release or setVoiceURL.
 */
package com.albevo.player.v2.widget.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.util.Locale;

/**
 * A voice bar: shows the voice's length, and a tap plays it from where it was paused or pauses
 * it. The listener hears each play and each pause with the position in milliseconds.
 */
public class AudioView extends AppCompatTextView {

    public interface AudioViewListener {
        void onPlay();

        void onPause(int progress);
    }

    private MediaPlayer player;
    private String voiceUrl;
    private int progress;
    private boolean prepared;
    private boolean playWhenPrepared;
    private AudioViewListener listener;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> {
            // A tap while the player is still preparing calls play again, which just keeps
            // waiting.
            if (player != null && player.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
    }

    /** The length in seconds, shown as m:ss. */
    public void setTotalDuration(int seconds) {
        // For example, 75 seconds shows 1:15 followed by a double-quote mark.
        setText(String.format(Locale.CHINA, "%d:%02d\"", seconds / 60, seconds % 60));
    }

    /** A new voice drops the one playing; it starts at progress milliseconds. */
    public void setVoiceURL(String url, int progress) {
        release();
        this.voiceUrl = url;
        // The start position applies to the next play, which builds a new player.
        this.progress = progress;
    }

    public void setVoiceViewListener(AudioViewListener listener) {
        this.listener = listener;
    }

    public void play() {
        if (voiceUrl == null || voiceUrl.isEmpty()) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (playWhenPrepared) {
                    start();
                }
            });
            // Completion makes the next start begin at 0; prepared stays true, so the next play
            // restarts at once.
            player.setOnCompletionListener(mp -> progress = 0);
            try {
                player.setDataSource(voiceUrl);
                player.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                release();
                return;
            }
        }
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    private void start() {
        playWhenPrepared = false;
        // Seeking on every start makes playback honour progress both after preparing and after a
        // pause.
        player.seekTo(progress);
        player.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        // Only a prepared player that is playing is paused; in any other state, only the pending
        // start is dropped.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            progress = player.getCurrentPosition();
            if (listener != null) {
                listener.onPause(progress);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The flags are cleared even without a player, so a pending start never survives a
        // release.
        prepared = false;
        playWhenPrepared = false;
    }
}
