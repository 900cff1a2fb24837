/*
 * Overlays playback controls on a DynamicVideoPlayer: a centered cover image, a bottom bar with
 * play button, seek bar and two time texts, a dark bottom strip, and a centered loading view. A
 * tap on the play button or cover toggles playback and disables both targets until the player
 * reports back through onPlayerStateChanged. That method re-enables them and switches loading,
 * cover, icon and the progress timer for each state. While playing, a CountDownTimer polls the
 * player's position every 500 ms, except while the user drags the seek bar, and releasing the bar
 * seeks the player. setPlayer must come before any tap, and release stops the timer and drops the
 * player.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvovo.lib.widget.progress.ProgressView;
import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

public class DynamicVideoController extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private ImageView coverView;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView playingTimeText;
    private TextView videoTimeText;
    private ProgressView loadingView;

    private DynamicVideoPlayer player;

    private int uid = 0;
    /**
     * Created in startProgressTimer, and cancelled and cleared in stopProgressTimer. Any previous
     * timer is cancelled before a new one starts, so only one polls at a time.
     */
    private CountDownTimer progressTimer;
    /**
     * True between the start and stop of a seek-bar touch. It makes updateProgress skip, so timer
     * ticks don't move the thumb under the user's finger.
     */
    private boolean seeking;

    public DynamicVideoController(Context context) {
        this(context, null);
    }

    public DynamicVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        initCoverView();

        // A 34 dp strip sits at the very bottom, and the 38 dp control bar sits right above it
        // through a matching bottom margin.
        int bottomHeight = DensityUtils.dip2px(getContext(), 34.0F);

        View controllerView = View.inflate(getContext(), R.layout.dynamic_video_controller, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 38.0F));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = bottomHeight;
        addView(controllerView, params);

        View bottomView = new View(getContext());
        bottomView.setBackgroundColor(Color.parseColor("#0E0E0E"));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight);
        bottomParams.gravity = Gravity.BOTTOM;
        addView(bottomView, bottomParams);

        loadingView = new ProgressView(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideLoading();

        // These lookups run on this frame after the inflated bar was added, because it was
        // inflated with no root.
        playButton = findViewById(R.id.ivPlay);
        playingTimeText = findViewById(R.id.tvPlayingTime);
        videoTimeText = findViewById(R.id.tvVideoTime);
        seekBar = findViewById(R.id.seekBar);

        // The seek bar stays disabled and both times read zero until the player first reports
        // STATE_PLAYING.
        seekBar.setEnabled(false);
        playingTimeText.setText(getResources().getString(R.string.dynamic_player_time, 0, 0));
        videoTimeText.setText(getResources().getString(R.string.dynamic_player_time, 0, 0));

        playButton.setOnClickListener(this::onPlayClick);
        coverView.setOnClickListener(this::onCoverClick);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void onPlayClick(View v) {
        togglePlayback();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCoverClick(View v) {
        togglePlayback();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Both tap targets are disabled before the call, so further taps are ignored until
     * onPlayerStateChanged re-enables them. player is used unchecked, so setPlayer must have run.
     */
    private void togglePlayback() {
        coverView.setEnabled(false);
        playButton.setEnabled(false);
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }


    public void setPlayer(DynamicVideoPlayer player) {
        this.player = player;
    }

    /**
     * duration is in whole seconds: "125" shows 2 minutes and 5 seconds. startProgressTimer later
     * overwrites this text from the player's millisecond duration.
     */
    public void setDuration(String duration) {
        int durationInt = StringUtils.parseInt(duration, 0);
        int minutes = durationInt / 60;
        int seconds = durationInt % 60;
        videoTimeText.setText(getResources().getString(R.string.dynamic_player_time, minutes, seconds));
    }

    private void initCoverView() {
        coverView = new ImageView(getContext());
        coverView.setImageResource(R.drawable.bg_dynamic_video);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(coverView, params);
        coverView.setVisibility(GONE);
    }

    /**
     * Re-enables the tap targets for every state, ending the lock set in togglePlayback.
     */
    public void onPlayerStateChanged(int playState) {
        coverView.setEnabled(true);
        playButton.setEnabled(true);
        // Playing starts progress updates, buffering shows the buffering text, paused shows the
        // cover, and preparing shows its text. Any other state resets the seek bar and stops the timer.
        switch (playState) {
            case DynamicVideoPlayer.STATE_PLAYING: {
                hideLoading();
                seekBar.setEnabled(true);
                coverView.setVisibility(GONE);
                playButton.setImageResource(R.drawable.icon_dynamic_video_pause);
                startProgressTimer();
                break;
            }
            // Buffering only shows the loading text and leaves the timer, seek bar and cover
            // untouched.
            case DynamicVideoPlayer.STATE_BUFFERING_PLAYING:
            case DynamicVideoPlayer.STATE_BUFFERING_PAUSED: {
                showLoading(getResources().getString(R.string.dynamic_player_buffering));
                break;
            }
            // Pause shows the cover and play icon but, unlike the default branch, keeps the timer
            // and seek position.
            case DynamicVideoPlayer.STATE_PAUSED: {
                hideLoading();
                coverView.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.icon_dynamic_video_play);
                break;
            }
            case DynamicVideoPlayer.STATE_PREPARING: {
                showLoading(getResources().getString(R.string.dynamic_player_pre));
                break;
            }
            default: {
                hideLoading();
                seekBar.setEnabled(false);
                coverView.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.icon_dynamic_video_play);
                stopProgressTimer();
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the text here, because updateProgress writes it itself after
        // setProgress. progress is in milliseconds: 75500 gives 75 seconds, shown as 1 minute 15
        // seconds.
        if (!fromUser) {
            return;
        }
        int seconds = progress / 1000;
        int minutes = seconds / 60;
        int secondsOfMinute = seconds % 60;
        playingTimeText.setText(getResources().getString(R.string.dynamic_player_time, minutes, secondsOfMinute));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks only on release, to the thumb's millisecond position. Clearing seeking
        // afterwards lets timer ticks resume.
        player.seekTo(seekBar.getProgress());
        seeking = false;

        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    private void updateProgress() {
        if (seeking) {
            return;
        }
        if (player == null) {
            return;
        }
        // The current position shares the seek bar's millisecond scale, since startProgressTimer
        // sets the max from getDuration.
        int progress = player.getCurrentPosition();
        seekBar.setProgress(progress);
        int seconds = progress / 1000;
        int minutes = seconds / 60;
        int secondsOfMinute = seconds % 60;
        playingTimeText.setText(getResources().getString(R.string.dynamic_player_time, minutes, secondsOfMinute));
    }

    private void startProgressTimer() {
        // The max is set and one update runs at once, so the bar is right before the first tick.
        int duration = player.getDuration();
        seekBar.setMax(duration);
        updateProgress();

        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // The timer lasts twice the duration and ticks every 500 ms. A 30000 ms video gives a
        // 60000 ms timer with about 120 ticks. onFinish does nothing, and the next start or
        // stopProgressTimer cancels it.
        progressTimer = new CountDownTimer(duration * 2, 500L) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateProgress();
            }

            @Override
            public void onFinish() {

            }
        };

        progressTimer.start();

        // Converts milliseconds to the same minutes and seconds format: 125000 gives 2 and 5.
        int seconds = duration / 1000;
        int minutes = seconds / 60;
        int secondsOfMinute = seconds % 60;
        videoTimeText.setText(getResources().getString(R.string.dynamic_player_time, minutes, secondsOfMinute));
    }

    /**
     * Resets the bar and playing time to zero before cancelling, so a stopped video shows the
     * start position.
     */
    private void stopProgressTimer() {
        seekBar.setProgress(0);
        playingTimeText.setText(getResources().getString(R.string.dynamic_player_time, 0, 0));
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = null;
    }

    private long getRxBytes() {

        if (uid == 0) {
            uid = android.os.Process.myUid();
        }

        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    public void showLoading(String text) {
        loadingView.show(text);
    }

    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * After release, updateProgress returns early on the null player, and setPlayer is needed
     * again before further taps.
     */
    public void release() {
        stopProgressTimer();
        player = null;
    }
}
