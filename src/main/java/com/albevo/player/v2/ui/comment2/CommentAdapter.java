/*
 * Adapts a list of comment rows for a RecyclerView and turns taps on those rows into bus events
 * and tracking calls. Row clicks and child-view clicks post the tapped list entry on
 * `LiveMirrorBus` keys such as "clickCommentLike", "clickCommentDelete", "clickCommentReply" and
 * "clickCommentFolder". The hosting fragment observes those keys and does the actual loading,
 * liking and deleting. A `TrackBundle` built once in the constructor is shared by every voice
 * holder and every like event. Partial rebinds carrying the "likeChanged" payload refresh only the
 * like state, and the three voice methods fan a play, pause or release call out to every
 * recyclable voice holder.
 */
package com.albevo.player.v2.ui.comment2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.player.v2.events.CommentTrackEvents.CommentEvent;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.comment2.holder.BaseCommentHolder;
import com.albevo.player.v2.ui.comment2.holder.VoiceCommentHolder;
import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.albevo.player.v2.ui.comment2.model.CommentItem;
import com.albevo.player.v2.ui.comment2.model.FollowSingComment;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.player.v2.ui.video.widget.report.VideoReporter;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

import java.util.List;

public class CommentAdapter extends MultiAdapter {

    /**
     * Payload string the fragment passes to `notifyItemChanged` after a like request finishes;
     * `bindItem` matches on it to do a like-only refresh.
     */
    public static final String likeChangedPayload = "likeChanged";
    /**
     * Holds the page title used by every tracking call here; it is set once in the constructor.
     */
    private TrackBundle trackBundle;
    private final FeedModel feedModel;
    /**
     * Passed through to voice holders as part of their tracking info.
     */
    private final int type;

    /**
     * Routes the payload-aware bind into `bindItem`, so the payload checks below also apply when
     * the adapter is bound through RecyclerView.
     */
    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem((BaseViewHolder) holder, position, payloads);
    }

    /**
     * A non-empty pageTitle is used as the tracking page title; otherwise the title comes from the
     * feed type, with "video" getting the short-video title.
     */
    public CommentAdapter(Context context, ViewHolderFactory config, FeedModel feedModel, int type, String pageTitle) {
        // The title needs `getContext()`, so `super` must run first.
        super(context, config);
        this.feedModel = feedModel;
        trackBundle = new TrackBundle();
        trackBundle.setPageTitle(
                StringUtils.isEmpty(pageTitle) ? getContext().getString(StringUtils.equals(feedModel.getType(), "video") ? R.string.track_short_video_title : R.string.track_video_detail_page_title)
                        : pageTitle);
        this.type = type;
    }

    @Override
    protected void bindMultiViewHolder(MultiViewHolder holder, int position) {
        // Voice holders get the tracking info before `super` binds the row, so the data is already
        // in place when the holder binds.
        if (holder instanceof VoiceCommentHolder) {
            //评论语音播放打点需要上报取值
            VoiceCommentHolder voiceHolder = (VoiceCommentHolder) holder;
            voiceHolder.setTrackInfo(type, trackBundle, feedModel);
        }
        super.bindMultiViewHolder(holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, List payloads) {
        // With no payload, or a holder that is not a comment holder, the row gets a full rebind
        // through the two-argument `bindItem`.
        if (CollectionUtils.isEmpty(payloads) || !(holder instanceof BaseCommentHolder)) {
            bindItem(holder, position);
            return;
        }

        // 这里使用了局部刷新
        for (Object payload : payloads) {
            // Payloads that are not strings, or strings other than `likeChangedPayload`, are
            // skipped without any rebind.
            if (payload instanceof String) {
                switch ((String) payload) {
                    case likeChangedPayload:
                        BaseCommentHolder commentHolder = (BaseCommentHolder) holder;
                        commentHolder.updateLikeState();
                        break;
                }
            }
        }
    }

    /**
     * Calls playAudio on every recyclable voice holder.
     */
    public void playAllVoices() {
        for (Object holder : getRecyclableHolders()) {
            if (holder instanceof VoiceCommentHolder) {
                VoiceCommentHolder vh = (VoiceCommentHolder) holder;
                vh.playAudio();
            }
        }
    }

    /**
     * Calls `releaseAudio` on each recyclable voice holder; the fragment uses it when the page is
     * hidden or not visible.
     */
    public void stopAllVoices() {
        for (Object holder : getRecyclableHolders()) {
            if (holder instanceof VoiceCommentHolder) {
                VoiceCommentHolder vh = (VoiceCommentHolder) holder;
                vh.releaseAudio();
            }
        }
    }

    /**
     * Calls `pauseAudio` on each recyclable voice holder; the fragment uses it when the page is
     * visible and not hidden.
     */
    public void pauseAllVoices() {
        for (Object holder : getRecyclableHolders()) {
            if (holder instanceof VoiceCommentHolder) {
                VoiceCommentHolder vh = (VoiceCommentHolder) holder;
                vh.pauseAudio();
            }
        }
    }

    @Override
    protected void onItemClick(View v, MultiData item, int position) {
        super.onItemClick(v, item, position);
        // A negative position has no list entry to post, so only the base handling runs.
        if (position < 0) {
            return;
        }
        // 展开收起
        if (item instanceof CommentFolderModel) {
            CommentFolderModel folderModel = (CommentFolderModel) item;
            // While the folder is loading, a tap does nothing at this step. Otherwise the folder
            // entry is posted, and the fragment decides whether to load more replies or collapse
            // them.
            if (!folderModel.isLoading()) {
                if (folderModel.hasMore()) { // 加载更多
                    // A load-children tracking event is sent only when the folder still has more
                    // replies; the fragment's "clickCommentFolder" observer checks the same flag.
                    LiveMirrorBus.get()
                            .post(
                                    "commentEvents",
                                    new CommentEvent(
                                            R.string.track_element_comment_load_children, folderModel.getLastId()
                                    )
                            );
                }
                // Posts the `MultiModel` list entry rather than `item`, because the fragment looks
                // the entry up by identity in the adapter's list.
                LiveMirrorBus.get()
                        .post("clickCommentFolder", getItems().get(position));
                return;
            }
        }

        // A tap on the body of a comment row is treated as a reply, and a reply tracking event is
        // sent with the comment id.
        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            String commentID = commentItem.getCommentId();

            LiveMirrorBus.get()
                    .post("clickCommentReply", getItems().get(position));

            LiveMirrorBus.get()
                    .post(
                            "commentEvents",
                            new CommentEvent(R.string.track_element_comment_reply, commentID)
                    );
            return;
        }
    }

    @Override
    protected void dispatchItemEvent(View v, MultiData item, int position) {
        super.dispatchItemEvent(v, item, position);
        if (position < 0) {
            return;
        }
        // `commentID` stays empty for rows whose data is not a `CommentItem`; it is only used in
        // the tracking event at the end.
        String commentID = "";
        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            commentID = commentItem.getCommentId();
        }

        // Zero means nothing gets tracked. Only the reply cases, and a like on a comment that is
        // not yet liked, set a real element.
        int trackElement = 0;
        switch (v.getId()) {
            case R.id.tvDelete: {
                LiveMirrorBus.get()
                        .post("clickCommentDelete", getItems().get(position));
                break;
            }

            case R.id.tvReply:
            case R.id.tvContent:
                trackElement = R.string.track_element_comment_reply;
                LiveMirrorBus.get()
                        .post("clickCommentReply", getItems().get(position));
                break;

            case R.id.tvReport: {
                CommentItem commentItem = (CommentItem) item;
                new VideoReporter().report(getContext(), commentItem.getCommentId());

                break;
            }
            case R.id.tvReplyNickname: {
                // This cast assumes the nickname view only exists on reply rows.
                ReplyComment replyModel = (ReplyComment) item;
                new CompassRequestBuilder(getContext(), "/live/otherProfile").putString("uid", replyModel.getReplyUserId()).start();
                break;
            }
            case R.id.tvLike: {
                CommentItem commentItem = (CommentItem) item;

                // Unliking sends no "commentEvents" tracking event, but the `TrackHelper` event
                // below still fires with the cancel-like remark.
                if (!commentItem.isLiked()) {
                    trackElement = R.string.track_element_comment_like;
                }
                LiveMirrorBus.get()
                        .post("clickCommentLike", getItems().get(position));

                boolean isLike = commentItem.isLiked();
                String trackJudgeString = getContext().getString(R.string.track_comment_click_like);
                // For example, if the comment reads as liked here, the remark is the cancel-like
                // string; otherwise it is the like string.
                String trackRemarkString = isLike ? getContext().getString(R.string.track_comment_remark_cancel_like) : getContext().getString(R.string.track_comment_remark_like);
                //我的跟唱页点赞打点处理
                if (commentItem instanceof FollowSingComment) {
                    trackJudgeString = getContext().getString(R.string.track_comment_click_follow_sing_like);
                }
                TrackHelper.trackEvent(trackJudgeString, trackRemarkString, trackBundle, feedModel);

                break;
            }
            case R.id.mySing: {
                new RouteBuilder(getContext(), "/myFollowSing").navigate();
                break;
            }

            case R.id.ivAvatarCircle: {
                CommentItem commentItem = (CommentItem) item;
                // There is no break, so after tracking the avatar click, control continues into
                // the nickname case and opens the same user's profile.
                TrackHelper.trackClick(trackBundle.getPageTitle(),
                        getContext().getString(R.string.track_element_comment_avatar),
                        commentItem.getUserId(), null, null
                );
            }

            case R.id.tvNickname: {
                CommentItem commentItem = (CommentItem) item;

                new CompassRequestBuilder(getContext(), "/live/otherProfile").putString("uid", commentItem.getUserId()).start();
                break;
            }

            // 评论跳转详情
            case R.id.comment:
                LiveMirrorBus.get().post("clickNewDetailCommentHeadReply", true);
                break;

            default:
        }


        // Runs after the switch for every view id, so reply and like events are posted in one
        // place using the comment id found above.
        if (trackElement != 0) {
            LiveMirrorBus.get()
                    .post(
                            "commentEvents",
                            new CommentEvent(trackElement, commentID)
                    );
        }
    }

}
