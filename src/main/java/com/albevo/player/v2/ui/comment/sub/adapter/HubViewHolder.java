/*
 * Binds one ordinary comment row: avatar, name, gender and age badge, city, time, text or voice
 * clip, like count, and either a delete or a report action. A like tap does not change the row
 * directly. toggleLike submits a like or unlike request as a Task and posts the change through
 * LikeNotifier. onLikeStateChanged applies a like change only when its id matches this row's
 * comment, then copies the new state into the matching bullet model from DanmuModelPool. Delete
 * and report taps are forwarded to the adapter's listener, which CommentListAdapter attaches right
 * after construction. Every tap handler reads getData, so data must be bound before the row is
 * tapped.
 */
package com.albevo.player.v2.ui.comment.sub.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.profile.ProfileDetailActivity;
import com.albevo.player.v2.business.comment.model.entity.CommentModel;
import com.albevo.player.v2.business.danmu.model.DanmuModel;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.utils.TimeFormatter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.widget.bullet.DanmuModelPool;
import com.albevo.player.v2.widget.voice.AudioView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;

import java.text.DecimalFormat;

import app.live.base.AppContext;
import app.net.task.Task;
import app.net.task.TaskFactory;

public class HubViewHolder extends CommentViewHolder {

    private ImageView avatarView;
    private ImageView likeIcon;
    private TextView nameView;
    private TextView timeView;
    private TextView ageView;
    private TextView cityView;
    private TextView contentView;
    private TextView likeCountView;
    private AudioView voiceView;
    private TextView deleteView;
    private TextView reportView;

    /**
     * The "0.0" pattern keeps one decimal place for counts that formatCount shows in units of ten
     * thousand.
     */
    private DecimalFormat likeFormat;

    private Context context;
    private TrackBundle trackBundle;
    private FeedModel feedModel;
    private String pageTag;

    public HubViewHolder(Context context, View itemView, String pageTag, TrackBundle trackBundle,
                         FeedModel feedModel) {
        super(context, itemView);
        this.context = context;
        this.pageTag = pageTag;
        this.trackBundle = trackBundle;
        this.feedModel = feedModel;
        likeFormat = new DecimalFormat("0.0");
        avatarView = itemView.findViewById(R.id.commentAvatar);
        likeIcon = itemView.findViewById(R.id.commentLike);
        nameView = itemView.findViewById(R.id.commentName);
        timeView = itemView.findViewById(R.id.commentTime);
        ageView = itemView.findViewById(R.id.commentAge);
        cityView = itemView.findViewById(R.id.commentCity);
        contentView = itemView.findViewById(R.id.commentContent);
        likeCountView = itemView.findViewById(R.id.commentLikeValue);
        voiceView = itemView.findViewById(R.id.commentVoice);
        // Like taps are taken on the commentLikeParent container rather than on likeIcon itself.
        itemView.findViewById(R.id.commentLikeParent).setOnClickListener(this::onLikeClick);
        avatarView.setOnClickListener(this::onAvatarClick);
        // The delete and report views get click handlers only when bindDeleteListener and
        // bindReportListener are called.
        deleteView = itemView.findViewById(R.id.comment_delete);
        reportView = itemView.findViewById(R.id.comment_report);
    }

    private void onLikeClick(View view) {
        toggleLike();
        // The tap is handled first, and then the click is reported to the Sensors Analytics
        // auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onAvatarClick(View view) {
        openProfile();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void bindDeleteListener(CommentListAdapter.OnCommentActionListener listener) {
        // The listener is captured when this method is called. With a null listener, a tap is only
        // reported to analytics.
        deleteView.setOnClickListener(view -> onDeleteClick(listener, view));
    }

    private void onDeleteClick(CommentListAdapter.OnCommentActionListener listener, View view) {
        if (listener != null) {
            // The position is read when the tap happens, so it reflects the row's current place in
            // the adapter rather than the place it had at bind time.
            listener.onDeleteClick(getData(), getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void bindReportListener(CommentListAdapter.OnCommentActionListener listener) {
        reportView.setOnClickListener(view -> onReportClick(listener, view));
    }

    private void onReportClick(CommentListAdapter.OnCommentActionListener listener, View view) {
        if (listener != null) {
            listener.onReportClick(getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openProfile() {
        // With an empty or null user id, neither the profile screen nor the tracking event is
        // started.
        String userCode = data.getUserId();
        if (StringUtils.isEmpty(userCode)) {
            return;
        }
        ProfileDetailActivity.start(context, data.getUserId());
        TrackHelper.trackEvent(context.getString(com.albevo.player.R.string.track_element_comment_avatar),
                data.getUserId(), trackBundle, feedModel);
    }

    /**
     * Both branches log the same event name and differ only in the remark. The model is not
     * changed here: cancelLike and likeComment only start the request and post the notification.
     */
    private void toggleLike() {
        boolean liked = getData().isLiked();
        String track;
        String remark;
        if (liked) {
            track = context.getString(R.string.track_comment_click_like);
            remark = context.getString(R.string.track_comment_remark_cancel_like);
            cancelLike();
        } else {
            track = context.getString(R.string.track_comment_click_like);
            remark = context.getString(R.string.track_comment_remark_like);
            likeComment();
        }
        TrackHelper.trackEvent(track, remark, trackBundle, feedModel);
    }

    private void likeComment() {
        CommentModel commentModel = getData();
        // LikeNotifier is called right after the request is submitted, and nothing here checks the
        // request's outcome before posting.
        TaskFactory.create()
                .submit((Task<Void>) () -> sendLike(commentModel))
                .apply();
        LikeNotifier.notifyLike(true, commentModel.getId());
    }

    /**
     * Sends the like using the feed's type and code with the comment id as a string. It returns
     * null only because the Task is typed Void.
     */
    private Void sendLike(CommentModel commentModel) {
        AppContext.getInstance().getSession().getSocialApi()
                .praiseComment(feedModel.getType(), feedModel.getCode(),
                        String.valueOf(commentModel.getId()), true);
        return null;
    }

    private void cancelLike() {
        CommentModel commentModel = getData();
        TaskFactory.create()
                .submit((Task<Void>) () -> sendCancelLike(commentModel))
                .apply();
        LikeNotifier.notifyLike(false, commentModel.getId());
    }

    /**
     * Identical to sendLike except for the final false argument, which marks the request as an
     * unlike.
     */
    private Void sendCancelLike(CommentModel commentModel) {
        AppContext.getInstance().getSession().getSocialApi()
                .praiseComment(feedModel.getType(), feedModel.getCode(),
                        String.valueOf(commentModel.getId()), false);
        return null;
    }


    @Override
    public void bind() {
        super.bind();
        CommentModel commentModel = getData();
        // The voice URL is set on every bind, even for text comments, where the voice view is
        // hidden further down.
        voiceView.setVoiceURL(commentModel.getVoiceUrl(), 0);
        // A new listener replaces the old one on each bind. Play and pause log the same audio
        // event and differ only in the action string. The pause progress is not used.
        voiceView.setVoiceViewListener(new AudioView.AudioViewListener() {
            @Override
            public void onPlay() {
                TrackHelper.trackEvent(context
                        .getString(R.string.track_click_audio),
                        context.getString(R.string.track_player_action_play),
                        trackBundle,
                        feedModel);
            }

            @Override
            public void onPause(int progress) {
                TrackHelper.trackEvent(context
                        .getString(R.string.track_click_audio),
                        context.getString(R.string.track_player_action_pause),
                        trackBundle,
                        feedModel);
            }
        });
        ImageLoader.load(avatarView, commentModel.getAvatar());
        nameView.setText(commentModel.getNickname());
        if (StringUtils.isEmpty(commentModel.getCity())) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(commentModel.getCity());
        }
        String sex = commentModel.getGender();
        Drawable drawable = null;
        // Gender is compared with the localized comment_female and comment_male strings. Any other
        // value, including null, leaves the badge without an icon.
        if (StringUtils.equals(sex, context.getResources().getString(R.string.comment_female))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.female);
        } else if (StringUtils.equals(sex, context.getResources().getString(R.string.comment_male))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.male);
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        ageView.setCompoundDrawables(drawable, null, null, null);
        // A negative age means no age is shown. The badge is hidden only when there is neither an
        // age nor an icon. For example, age -1 with a female gender shows the icon with empty
        // text, and age 25 with an unknown gender shows the text with no icon.
        if (commentModel.getAge() < 0) {
            if (drawable == null) {
                ageView.setVisibility(View.GONE);
            } else {
                ageView.setVisibility(View.VISIBLE);
                ageView.setText("");
            }
        } else {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(context.getResources().getString(R.string.comment_age, commentModel.getAge()));
        }
        boolean liked = commentModel.isLiked();
        likeIcon.setImageResource(liked ? R.drawable.icon_like_hover : R.drawable.icon_like_normal);
        likeCountView.setText(formatCount(commentModel.getLikeCount()));
        // The stored time is in seconds. The long literal makes the product a long, so a value
        // like 2000000000 seconds becomes 2000000000000 ms instead of overflowing an int.
        timeView.setText(TimeFormatter.format(commentModel.getTime() * 1000L));
        // A voice comment shows the player with its duration and hides the text; a text comment
        // does the reverse.
        if (commentModel.hasVoice()) {
            voiceView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            voiceView.setTotalDuration(commentModel.getDuration());
        } else {
            contentView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            contentView.setText(commentModel.getContent());
        }

        // Own comments can be deleted, others can only be reported
        if (AccountManager.getInstance().isLoggedIn()) {
            // Delete appears only when the logged-in user's id equals the comment author's id.
            // Logged-out viewers always get report.
            if (StringUtils.equals(AccountManager.getInstance().getUserId(), getData().getUserId())) {
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
            }
        } else {
            deleteView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For counts above 9999, the count is divided by 10000 as a float and formatted to one
     * decimal. For example, 12345 becomes 1.2345, which is passed as "1.2" into comment_w. A count
     * of 9999 is shown as "9999".
     */
    private String formatCount(int count) {
        if (count > 9999) {
            return context.getResources().getString(R.string.comment_w, likeFormat.format(count / 10000f));
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Every row may receive changes for any comment, so the id check limits the update to the
     * matching row. The liked state is not checked first, so two like changes for the same id add
     * two to the count. An unlike subtracts one but never goes below zero.
     */
    @Override
    public void onLikeStateChanged(boolean like, int commentId) {
        CommentModel model = getData();
        if (model.getId() != commentId) {
            return;
        }
        int count;
        if (like) {
            model.setLiked(like);
            count = model.getLikeCount() + 1;
            model.setLikeCount(count);
            likeIcon.setImageResource(R.drawable.icon_like_hover);
            likeCountView.setText(formatCount(model.getLikeCount()));
        } else {
            model.setLiked(like);
            count = model.getLikeCount() - 1;
            if (count < 0) {
                count = 0;
            }
            model.setLikeCount(count);
            likeIcon.setImageResource(R.drawable.icon_like_normal);
            likeCountView.setText(formatCount(model.getLikeCount()));
        }
        // The clamped count, not the raw decrement, is passed on so that the bullet copy matches
        // the row.
        updateDanmu(like, count, String.valueOf(commentId));
    }

    /**
     * Walks the bullet models stored for this feed's code and updates only the first one whose
     * comment id string matches, then stops.
     */
    private void updateDanmu(boolean liked, int likeCount, String id) {
        for (DanmuModel comment : DanmuModelPool.INSTANCE.get(feedModel.getCode())) {
            if (StringUtils.equals(comment.getCommentId(), String.valueOf(id))) {
                comment.setLiked(liked);
                comment.setLikeCount(likeCount);
                break;
            }
        }
    }
}
