/*
 * Shows a tappable voice-clip button whose audio is played through the static PlayerController
 * that all instances share. The static playingAudioId records which clip id owns that player, so a
 * view only counts as playing when both the shared player's URL and the id match. The static
 * resumeGlobalPlayer remembers that GlobalPlayer was paused to make room, so stop, completion and
 * error resume it. While a clip plays, a CountDownTimer ticking every 60 ms polls the shared
 * MediaPlayer in updateProgress to update the minutes:seconds text and the animation. Attaching
 * and detaching start and stop that timer, so a rebound or reattached view picks up a clip that is
 * still playing.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.player.R;
import com.albevo.player.kyplayer.GlobalPlayer;
import com.albevo.player.kyplayer.voice.PlayerController;
import com.albevo.sdk.app.ui.common.glide.AudioFocusListener;
import com.albevo.player.v2.third.track.TrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.Router;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;

public class DynamicVoiceView extends FrameLayout {
    private CountDownTimer progressTimer;
    /**
     * Milliseconds from the shared MediaPlayer, passed to PlayerController.play as the start
     * offset; showStopped resets it to 0.
     */
    private int currentPosition;
    /**
     * Clip length in seconds, as given to setTotalDuration; it sets the m:s text and the timer
     * length.
     */
    private int totalDuration;
    /**
     * Tracks what the UI shows, so showStopped and showPlaying do their work only on an actual
     * change.
     */
    private boolean playing;
    private String voiceUrl;
    private String audioId;
    /**
     * Shared by all instances: the audio id that last claimed the player in togglePlay.
     */
    private static String playingAudioId;
    private static boolean resumeGlobalPlayer;
    private LottieAnimationView progressAnimation;
    private View progressNormal;
    private TextView timeText;
    private ImageView playIcon;
    private boolean timerRunning;
    private String trackName = "";
    private String trackExtra = "";

    public DynamicVoiceView(Context context) {
        this(context, null);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // voiceLarge selects the large layout.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DynamicVoiceView, defStyleAttr, 0);
        boolean large = false;
        if (typedArray != null) {
            large = typedArray.getBoolean(R.styleable.DynamicVoiceView_voiceLarge, false);
            typedArray.recycle();
        }
        initView(large);
    }

    private void initView(boolean large) {
        // The layout is inflated straight into this view, and a tap anywhere on it toggles
        // playback.
        View root = View.inflate(getContext(), large ? R.layout.layout_dynamic_voice_large : R.layout.layout_dynamic_voice, this);
        progressAnimation = root.findViewById(R.id.playProgress);
        progressNormal = root.findViewById(R.id.playProgressNormal);
        timeText = root.findViewById(R.id.tvTime);
        playIcon = root.findViewById(R.id.ivPlay);
        root.setOnClickListener(v -> {
            onPlayClick(v);
        });
    }

    private void onPlayClick(View v) {
        togglePlay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setTrackInfo(String name, String extra) {
        this.trackName = name;
        this.trackExtra = extra;
    }

    /**
     * With an empty URL the view keeps its previous audioId and isPlayingThisVoice stays false;
     * otherwise it resets the UI, then updateProgress restores the playing look if this clip is
     * already playing.
     */
    public void setVoiceURL(String voiceUrl, String audioId) {
        this.voiceUrl = voiceUrl;
        if (StringUtils.isEmpty(voiceUrl)) {
            return;
        }
        this.audioId = audioId;
        showStopped();
        updateProgress();
    }

    private void showStopped() {
        if (!playing) {
            return;
        }
        // Example: totalDuration 75 gives m 1 and s 15 for the time string.
        int m = totalDuration / 60;
        int s = totalDuration % 60;
        currentPosition = 0;
        timeText.setText(getResources().getString(R.string.dynamic_player_time, m, s));
        progressAnimation.cancelAnimation();
        progressAnimation.setVisibility(View.GONE);
        progressNormal.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
        playing = false;
    }

    private void showPlaying() {
        if (playing) {
            return;
        }
        playIcon.setImageResource(R.drawable.icon_dynamic_player_pause);
        playing = true;
    }

    public void setTotalDuration(int totalDuration) {
        int m = totalDuration / 60;
        int s = totalDuration % 60;
        timeText.setText(getResources().getString(R.string.dynamic_player_time, m, s));
        this.totalDuration = totalDuration;
    }

    public boolean isPlayingThisVoice() {
        // All three must hold, so two views sharing a URL but with different audio ids are not
        // both shown as playing.
        return StringUtils.isNotEmpty(voiceUrl)
                && StringUtils.equals(voiceUrl, PlayerController.getCurrentUrl())
                && StringUtils.equals(playingAudioId, audioId);
    }

    private void togglePlay() {
        String eTitle = getResources().getString(R.string.track_element_dynamic_voice);
        TrackHelper.trackClick(trackName, eTitle, trackExtra, audioId, "");
        // Stopping: the offset is read after stop, the timer is cancelled (which also resets the
        // UI), focus is given back, listeners on "dynamicVoiceStatusChanged" are told, and
        // GlobalPlayer resumes if this class paused it.
        if (isPlayingThisVoice()) {
            PlayerController.stop();
            if (PlayerController.getMediaPlayer() != null) {
                currentPosition = PlayerController.getMediaPlayer().getCurrentPosition();
            }
            stopProgressTimer();
            abandonAudioFocus();

            LiveMirrorBus.getInstance().post("dynamicVoiceStatusChanged", playingAudioId);
            if (resumeGlobalPlayer) {
                GlobalPlayer.getInstance().resume();
                resumeGlobalPlayer = false;
            }
        } else {
            // The id is claimed before play and the timer start, because startProgressTimer runs
            // only when isPlayingThisVoice already matches this clip.
            playingAudioId = audioId;
            if (GlobalPlayer.getInstance().isPlaying()) {
                resumeGlobalPlayer = true;
                GlobalPlayer.getInstance().pause();
            }
            Router.navigate(getContext(), "/monitorLive");
            PlayerController.play(voiceUrl, currentPosition, this::onPlayerCompletion, this::onPlayerError);
            requestAudioFocus();
            startProgressTimer();
        }
    }

    private void onPlayerCompletion(MediaPlayer mp) {
        Context context = getContext();
        // With no context the UI and bus steps are skipped, but GlobalPlayer is still resumed if
        // it was paused for this clip.
        if (context != null) {
            PlayerController.stop();
            showStopped();

            stopProgressTimer();
            abandonAudioFocus();

            LiveMirrorBus.getInstance().post("dynamicVoiceStatusChanged", playingAudioId);
        }
        if (resumeGlobalPlayer) {
            GlobalPlayer.getInstance().resume();
            resumeGlobalPlayer = false;
        }
    }

    /**
     * Mirrors completion cleanup; returning true reports the error as handled to the MediaPlayer.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        PlayerController.stop();
        showStopped();

        stopProgressTimer();
        abandonAudioFocus();
        LiveMirrorBus.getInstance().post("dynamicVoiceStatusChanged", playingAudioId);
        if (resumeGlobalPlayer) {
            GlobalPlayer.getInstance().resume();
            resumeGlobalPlayer = false;
        }
        return true;
    }

    private void updateProgress() {
        // Runs on every timer tick; if the shared player is not playing this clip, the UI falls
        // back to stopped.
        if (PlayerController.getMediaPlayer() != null && PlayerController.getMediaPlayer().isPlaying() && isPlayingThisVoice()) {
            if (!timerRunning) {
                startProgressTimer();
            }
            showPlaying();
            currentPosition = PlayerController.getMediaPlayer().getCurrentPosition();
            // Example: a position of 65400 ms gives progress 65, shown as m 1 and s 5.
            int progress = currentPosition / 1000;
            int m = progress / 60;
            int s = progress % 60;

            timeText.setText(getResources().getString(R.string.dynamic_player_time, m, s));

            // When the whole-second position equals the clip length, the saved offset is cleared
            // so the next tap starts from the beginning.
            if (progress == totalDuration) {
                //恢复播放进度
                currentPosition = 0;
            }
            // Started only when not already running or hidden, so the 60 ms ticks do not restart
            // the animation each time.
            if (!progressAnimation.isAnimating() || progressAnimation.getVisibility() != VISIBLE) {
                progressAnimation.setVisibility(VISIBLE);
                progressNormal.setVisibility(GONE);
                progressAnimation.playAnimation();
            }
        } else {
            showStopped();
        }
    }

    AudioFocusListener audioFocusListener = new AudioFocusListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // On transient or permanent loss the UI is set to stopped and focus is abandoned.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                showStopped();
                abandonAudioFocus();
            }
        }
    };

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        // API 26 and up request transient gain through AudioFocusRequest; older versions request
        // full gain through the listener form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(audioFocusListener).build();
            request.acceptsDelayedFocusGain();
            am.requestAudioFocus(request);
        } else {
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        am.abandonAudioFocus(audioFocusListener);
    }

    /**
     * The countdown lasts twice the clip length; for a 30 s clip that is 60000 ms, about 1000
     * ticks at 60 ms each. With totalDuration 0 it finishes at once.
     */
    public void startProgressTimer() {
        if (isPlayingThisVoice()) {
            timerRunning = true;
            progressTimer = new CountDownTimer(totalDuration * 1000 * 2, 60) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateProgress();
                }

                @Override
                public void onFinish() {
                    timerRunning = false;
                }
            }.start();
        }
    }

    /**
     * Also resets the UI through showStopped, so callers get both the timer stop and the stopped
     * look.
     */
    public void stopProgressTimer() {
        timerRunning = false;
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = null;
        showStopped();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching, for example after a list rebinds the view, resumes polling if this clip is
        // still the one playing.
        startProgressTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressTimer();
    }
}
