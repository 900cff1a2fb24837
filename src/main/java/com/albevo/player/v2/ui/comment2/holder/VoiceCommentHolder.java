/*
 * Row for a voice comment. It adds a nickname, badges and an AudioView to the BaseCommentHolder
 * row. The owner calls setTrackInfo to enable play and pause tracking; without a feedModel no
 * events are sent. playAudio, pauseAudio and releaseAudio let the list control playback. Pausing
 * writes the playback position back to the item, so a rebound row resumes from it.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.view.View;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.player.v2.ui.comment2.model.FollowSingComment;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.player.v2.widget.voice.AudioView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VoiceCommentHolder extends BaseCommentHolder<FollowSingComment> {
    private AudioView audioView;
    private TextView nicknameView, authorBadge, officialBadge;
    /**
     * A value of 2 selects the follow-sing audio action label; any other value uses the general
     * audio label.
     */
    private int sourceType;
    private TrackBundle trackBundle;
    private FeedModel feedModel;

    public VoiceCommentHolder(View view, int width) {
        super(view, width);
        audioView = view.findViewById(R.id.audioView);
        nicknameView = view.findViewById(R.id.tvNickname);
        authorBadge = view.findViewById(R.id.tvIsAuthor);
        officialBadge = view.findViewById(R.id.tvIsOfficial);

        ViewUtils.clipRoundCorner(authorBadge, 2.0F);
        ViewUtils.clipRoundCorner(officialBadge, 2.0F);
        nicknameView.setOnClickListener(this::onNicknameClick);
    }

    private void onNicknameClick(View view) {
        dispatchItemEvent(nicknameView, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The null check covers a layout without audioView; these calls then do nothing.
     */
    public void playAudio() {
        if (audioView != null) {
            audioView.play();
        }
    }

    public void pauseAudio() {
        if (audioView != null) {
            audioView.pause();
        }
    }

    public void releaseAudio() {
        if (audioView != null) {
            audioView.release();
        }
    }

    @Override
    public void bind(FollowSingComment item) {
        super.bind(item);
        nicknameView.setText(item.getNickname());
        authorBadge.setVisibility(item.isAuthor() ? View.VISIBLE : View.GONE);
        //如果是作者，展示作者描述并且不展示官方描述
        authorBadge.setVisibility(item.isAuthor() && !item.isOfficialUser() ? View.VISIBLE : View.GONE);
        officialBadge.setVisibility(item.isOfficialUser() ? View.VISIBLE : View.GONE);

        // The duration arrives as a string; Integer.parseInt throws NumberFormatException for null
        // or non-numeric values.
        audioView.setTotalDuration(Integer.parseInt(item.getDuration()));
        // Starts from the progress that onPause saved on the item.
        audioView.setVoiceURL(item.getVoiceUrl(), item.getVoiceProgress());
        // Each bind installs a new listener that captures the bound item, so saved progress always
        // goes to the comment currently shown.
        audioView.setVoiceViewListener(new AudioView.AudioViewListener() {
            @Override
            public void onPlay() {
                // A null feedModel means no tracking info was set. Playback still works, but
                // nothing is tracked.
                if (feedModel == null) {
                    return;
                }
                String action = context.getString(R.string.track_click_audio);
                // Example: sourceType 2 sends track_click_follow_sing_audio; 0 or 1 sends
                // track_click_audio.
                if (sourceType == 2) {
                    action = context.getString(R.string.track_click_follow_sing_audio);
                }
                TrackHelper.trackEvent(
                        action,
                        context.getString(R.string.track_player_action_play),
                        trackBundle,
                        feedModel
                );
            }

            @Override
            public void onPause(final int progress) {
                // Saved before the tracking check, so progress is kept even without tracking info.
                item.setVoiceProgress(progress);
                if (feedModel == null) {
                    return;
                }
                String action = context.getString(R.string.track_click_audio);
                if (sourceType == 2) {
                    action = context.getString(R.string.track_click_follow_sing_audio);
                }
                TrackHelper.trackEvent(
                        action,
                        context.getString(R.string.track_player_action_pause),
                        trackBundle,
                        feedModel
                );
            }
        });
    }

    /**
     * These fields are read when the listener fires, not at bind time, so setting them after bind
     * still takes effect.
     */
    public void setTrackInfo(int sourceType, TrackBundle trackBundle, FeedModel feedModel) {
        this.sourceType = sourceType;
        this.trackBundle = trackBundle;
        this.feedModel = feedModel;
    }
}
