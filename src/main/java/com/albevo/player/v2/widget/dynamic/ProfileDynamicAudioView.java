/*
 * A small voice-clip player row that shows elapsed and total time, a progress bar and a play/pause
 * icon, and drives playback through the shared PlayerController, which identifies the clip it is
 * playing by URL. Tapping the icon stops the clip when the controller's current URL equals
 * voiceUrl and saves the stop position. Otherwise it mutes GlobalPlayer, silences bullet models
 * for the current feed, starts the clip from currentSeconds and requests audio focus. While the
 * playing flag is set, a ProgressTask on one shared background thread polls the media player every
 * 20 ms and posts text and progress changes back to the UI thread. Clearing that flag, on pause,
 * detach, focus loss, completion or error, ends the polling loop.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.kyplayer.GlobalPlayer;
import com.albevo.player.kyplayer.voice.PlayerController;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.sdk.app.ui.common.glide.AudioFocusListener;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.player.v2.widget.bullet.DanmuModelPool;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ProfileDynamicAudioView extends ConstraintLayout {

    private static final String TAG = "ProfileDynamicAudioView";

    private ImageView playIcon;
    private TextView totalDurationView;
    private TextView currentDurationView;
    private ProgressBar progressBar;
    private String voiceUrl;
    /**
     * Elapsed-time colour when the position is 0; highlightColor is used for any other position.
     */
    private int defaultColor;
    private int highlightColor;
    private ProgressTask progressTask;
    /**
     * Shared with the background ProgressTask loop, which keeps polling only while this is true,
     * so it also marks whether a loop should be running.
     */
    private boolean playing = false;
    /**
     * Resume position in whole seconds, passed to PlayerController.play as milliseconds; reset to
     * 0 on completion or when a polled position reaches totalSeconds.
     */
    private int currentSeconds;
    private int totalSeconds;
    /**
     * Told when playback starts, and told the stop position in seconds when a tap stops this clip.
     */
    VoiceViewListener voiceViewListener;

    public ProfileDynamicAudioView(Context context) {
        this(context, null);
    }

    public ProfileDynamicAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileDynamicAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The clip starts at positionSeconds; setTotalDuration sets its length.
     */
    public void setVoiceURL(String voiceURL, int positionSeconds) {
        this.voiceUrl = voiceURL;
        this.currentSeconds = positionSeconds;
        // Always shows the play icon first; startProgressIfPlaying then switches to pause and
        // starts polling if the controller is already playing this same URL.
        setUiStatus(positionSeconds);
        startProgressIfPlaying();
    }

    private void setUiStatus(int positionSeconds) {
        // Minutes are not capped at 59, e.g. 125 gives "02:05" and 3725 gives "62:05".
        String format = String.format(Locale.US, "%02d:%02d", positionSeconds / 60, positionSeconds % 60);
        currentDurationView.setText(format);
        progressBar.setProgress(positionSeconds);
        playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
        if (positionSeconds == 0) {
            currentDurationView.setTextColor(defaultColor);
        } else {
            currentDurationView.setTextColor(highlightColor);
        }
    }

    private void initView(Context context) {
        defaultColor = ContextCompat.getColor(context, R.color.color_FF999999);
        highlightColor = Color.parseColor("#1ec2ff");

        View rootView = inflate(context, R.layout.layout_profile_dynamic_voice_view, this);

        playIcon = rootView.findViewById(R.id.audio_operator);
        totalDurationView = rootView.findViewById(R.id.audio_total_duration);
        currentDurationView = rootView.findViewById(R.id.audio_current_duration);
        progressBar = rootView.findViewById(R.id.audio_progress);

        playIcon.setOnClickListener(this::onOperatorClick);
    }

    private void onOperatorClick(View v) {
        togglePlay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The progress bar max is in seconds, matching the whole seconds later passed to setProgress.
     */
    public void setTotalDuration(int duration) {
        totalDurationView.setText(formatDuration(duration));
        progressBar.setMax(duration);
        totalSeconds = duration;
    }

    private String formatDuration(int duration) {
        // Zero and negative durations both show "00:00".
        if (duration <= 0) {
            return String.format(Locale.US, "%02d:%02d", 0, 0);
        }
        // Hours are folded back into minutes, e.g. 3725 gives ss=5, mm=2, hh=1 and so "62:05", so
        // the result matches plain minutes:seconds.
        long hh, mm, ss;
        ss = duration % 60;
        mm = duration / 60 % 60;
        hh = duration / 3600;
        if (hh > 0) {
            return String.format(Locale.US, "%02d:%02d", 60 * hh + mm, ss);
        } else {
            return String.format(Locale.US, "%02d:%02d", mm, ss);
        }
    }

    public void syncPlayState() {
        String voiceSource = PlayerController.getCurrentUrl();
        // Resets the row to 0 when the controller plays another URL or none; when it plays this
        // URL nothing changes, and currentSeconds is kept either way.
        if (!StringUtils.equals(voiceUrl, voiceSource)) {
            playing = false;
            setUiStatus(0);
        }
    }

    public void setVoiceViewListener(VoiceViewListener voiceViewListener) {
        this.voiceViewListener = voiceViewListener;
    }

    private void togglePlay() {
        if (isCurrentVoice()) {
            playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
            PlayerController.stop();
            abandonAudioFocus();
            // currentSeconds is updated only when a listener is set; the position is read after
            // stop and truncated to seconds, e.g. 12800 ms gives 12, so the next tap resumes
            // there.
            if (voiceViewListener != null && PlayerController.getMediaPlayer() != null) {
                int position = PlayerController.getMediaPlayer().getCurrentPosition();
                voiceViewListener.onProgress(position / 1000);
                currentSeconds = position / 1000;
                LiveMirrorBus.getInstance().post("commentPageVoiceChange", true);
            }
            if (playing)
                playing = false;
        } else {
            playIcon.setImageResource(R.drawable.icon_dynamic_player_pause);
            // GlobalPlayer is muted before the clip starts and is not unmuted anywhere in this
            // class.
            GlobalPlayer.getInstance().setVolume(0F, 0F);

            FeedModel feedModel=GlobalPlayer.getInstance().getCurrentModel();
            if(feedModel!=null) {
                DanmuModelPool.INSTANCE.soundOffAll(feedModel.getCode());
            }
            PlayerController.play(voiceUrl, currentSeconds * 1000, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.debug(TAG, "onCompletion " + mp.getDuration());
                    // Without a context, only the page event is posted and the views are left as
                    // they are.
                    if (getContext() == null) {
                        LiveMirrorBus.getInstance().post("commentPageVoiceChange", true);
                        return;
                    }
                    PlayerController.stop();
                    abandonAudioFocus();
                    playing = false;
                    playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
                    progressBar.setProgress(0);
                    currentDurationView.setText(getContext().getString(R.string.time));
                    currentDurationView.setTextColor(defaultColor);
                    currentSeconds = 0;
                    LiveMirrorBus.getInstance().post("commentPageVoiceChange", true);
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.debug(TAG, "onError: " + what);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener; currentSeconds keeps its value.
                    PlayerController.stop();
                    playing = false;
                    playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
                    return true;
                }
            });
            requestAudioFocus();
            // Starts a poll loop only when none is flagged as running, so a second tap cannot
            // start a duplicate loop; the existing task object is reused.
            if (!playing) {
                playing = true;
                if (progressTask == null) {
                    progressTask = new ProgressTask(this);
                }
                // The executor has one thread, so this task waits until any earlier loop, from any
                // view, has ended.
                ProgressExecutor.getInstance().execute(progressTask);
            }
            if (voiceViewListener != null) {
                voiceViewListener.onPlayStarted();
                LiveMirrorBus.getInstance().post("commentPageVoiceChange", true);
            }
        }
    }

    private boolean isCurrentVoice() {
        String voiceSource = PlayerController.getCurrentUrl();
        return StringUtils.equals(voiceUrl, voiceSource);
    }

    /**
     * On API 26 and later, a transient gain is requested through AudioFocusRequest and its result
     * is not checked; older APIs request full gain on STREAM_MUSIC and log when it is refused.
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            audioFocusRequest.acceptsDelayedFocusGain();
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            if (audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.error(TAG, "could not request audi focus");
            }
        }
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Runs on the executor thread; it only posts a UI update when the formatted time differs from
     * the shown text, so updates come about once a second despite the 20 ms polling.
     */
    private void updateProgress(ProfileDynamicAudioView audioView) {
        if (PlayerController.getMediaPlayer() == null || !PlayerController.getMediaPlayer().isPlaying()) {
            return;
        }
        int current = (PlayerController.getMediaPlayer().getCurrentPosition()) / 1000;
        final String format = String.format(Locale.US, "%02d:%02d", current / 60, current % 60);
        if (!StringUtils.equals(audioView.currentDurationView.getText().toString(), format)) {
            post(() -> {
                audioView.currentDurationView.setText(format);
                audioView.progressBar.setProgress(current);
                // Reaching the total length, e.g. 30 of 30 seconds, rewinds currentSeconds to 0 so
                // the next tap starts from the beginning.
                if (current == audioView.totalSeconds) {
                    audioView.currentSeconds = 0;
                    audioView.currentDurationView.setTextColor(defaultColor);
                } else {
                    audioView.currentSeconds = current;
                    audioView.currentDurationView.setTextColor(highlightColor);
                }
            });
        }
    }

    public interface VoiceViewListener {

        void onPlayStarted();

        void onProgress(int progress);
    }

    public void resumeProgress() {
        startProgressIfPlaying();
    }

    /**
     * Only stops the polling loop; the PlayerController keeps playing.
     */
    public void pausePlaying() {
        playing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startProgressIfPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Polling stops while detached even if audio continues; onAttachedToWindow restarts it
        // through startProgressIfPlaying.
        playing = false;
    }

    private void startProgressIfPlaying() {
        // Polling starts only if the controller is actively playing this view's URL and no loop is
        // already flagged; a fresh ProgressTask is made each time.
        if (PlayerController.getMediaPlayer() == null
                || !PlayerController.getMediaPlayer().isPlaying()
                || !StringUtils.equals(PlayerController.getCurrentUrl(), voiceUrl)
                || playing) {
            return;
        }
        playing = true;
        playIcon.setImageResource(R.drawable.icon_dynamic_player_pause);
        progressTask = new ProgressTask(this);
        ProgressExecutor.getInstance().execute(progressTask);
    }

    AudioFocusListener audioFocusListener = new AudioFocusListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug(TAG, "focusChange:" + focusChange);
            // Both permanent and transient loss reset the flag and icon and give up focus, but the
            // PlayerController is not stopped here.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                playing = false;
                playIcon.setImageResource(R.drawable.icon_dynamic_player_play);
                abandonAudioFocus();
            }
        }
    };

    // Polls the player position every 20 ms while the view is marked as playing
    private class ProgressTask implements Runnable {

        private ProfileDynamicAudioView audioView;

        public ProgressTask(ProfileDynamicAudioView audioView) {
            this.audioView = audioView;
        }

        @Override
        public void run() {
            while (audioView.playing) {
                updateProgress(audioView);
                try {
                    TimeUnit.MILLISECONDS.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lazily created, process-wide holder of one single-thread executor, using double-checked
     * locking on the volatile instance; all views share this thread.
     */
    private static class ProgressExecutor {

        private volatile static ProgressExecutor instance;

        private final ExecutorService executor;

        private ProgressExecutor() {
            executor = Executors.newSingleThreadExecutor();
        }

        private static ProgressExecutor getInstance() {
            if (instance == null) {
                synchronized (ProgressExecutor.class) {
                    if (instance == null) {
                        instance = new ProgressExecutor();
                    }
                }
            }
            return instance;
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
