/*
 * Fills one comment row in a post's comment list and wires its four tap targets. bind copies
 * author, time and text into the views and picks the labels and heart icon from the counts and the
 * like flag. It then sets the tap actions, which capture the model passed to that bind call. The
 * avatar, reply and heart actions first pass a login check and send a tracking click keyed by the
 * post and comment IDs. The reply and heart actions hand their work to whoever receives the
 * "liveDynamicDetailCommentOperator" event, and the reply-count row and the avatar open routed
 * pages.
 */
package com.albevo.sdk.app.ui.community.adapter.comment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.room.RoomEntryHelper
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentItemModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentActionModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import org.json.JSONException
import org.json.JSONObject

/**
 * The post ID comes from the factory and is the same for every row, while the comment ID comes
 * from each bound model.
 */
class UserDynamicCommentItemHolder(context: Context, private val dynamicActionId: Int, itemView: View) :
    MultiViewHolder<DynamicCommentItemModel>(itemView) {

    /**
     * Each view is looked up in itemView on first access and then cached for the holder's
     * lifetime, so every ID must exist in the inflated row layout.
     */
    private val rlUserAvatar: RelativeLayout by lazy {
        itemView.findViewById(R.id.rlUserAvatar)
    }

    private val ivUserAvatar: ImageView by lazy {
        itemView.findViewById(R.id.ivUserAvatar)
    }

    private val tvUserName: TextView by lazy {
        itemView.findViewById(R.id.tvUserName)
    }

    private val tvDynamicCommentTime: TextView by lazy {
        itemView.findViewById(R.id.tvDynamicCommentTime)
    }

    private val rlUserReplyCount: RelativeLayout by lazy {
        itemView.findViewById(R.id.rlUserReplyCount)
    }

    private val tvUserReplyCount: TextView by lazy {
        itemView.findViewById(R.id.tvUserReplyCount)
    }

    private val tvDynamicCommentContent: TextView by lazy {
        itemView.findViewById(R.id.tvDynamicCommentContent)
    }

    private val llUserDynamicReplay: LinearLayout by lazy {
        itemView.findViewById(R.id.llUserDynamicReplay)
    }

    private val llUserDynamicHeart: LinearLayout by lazy {
        itemView.findViewById(R.id.llUserDynamicHeart)
    }

    private val tvUserDynamicReplay: TextView by lazy {
        itemView.findViewById(R.id.tvUserDynamicReplay)
    }

    private val tvUserDynamicHeart: TextView by lazy {
        itemView.findViewById(R.id.tvUserDynamicHeart)
    }

    private val ivUserDynamicHeart: ImageView by lazy {
        itemView.findViewById(R.id.ivUserDynamicHeart)
    }

    /**
     * Keeps the constructor context so bind can resolve string resources for the labels.
     */
    val context: Context = context

    /**
     * May run many times on one holder as rows are recycled, so every branch below sets both the
     * visible and the hidden case rather than only changing one.
     */
    override fun bind(dynamicCommentItemModel: DynamicCommentItemModel) {
        ImageLoader.load(ivUserAvatar, dynamicCommentItemModel.avatarSmall, R.drawable.live_icon_avatar_default)
        tvUserName.text = dynamicCommentItemModel.nickname
        tvDynamicCommentTime.text = dynamicCommentItemModel.createDate
        tvDynamicCommentContent.text = dynamicCommentItemModel.content

        // A zero count shows a prompt string instead of "0", so likeNum 0 shows the to-like text
        // and likeNum 12 shows "12".
        if (dynamicCommentItemModel.likeNum == 0) {
            tvUserDynamicHeart.text = context.getString(R.string.live_dynamic_to_like)
        } else {
            tvUserDynamicHeart.text = dynamicCommentItemModel.likeNum.toString()
        }

        // With answerNum 0 the reply-count row is hidden and the reply button shows a prompt. With
        // answerNum 3 the row is shown with the formatted count string filled with "3", and the
        // button text becomes "3".
        if (dynamicCommentItemModel.answerNum == 0) {
            gone(rlUserReplyCount)
            tvUserDynamicReplay.text = context.getString(R.string.live_dynamic_to_replay)
        } else {
            visible(rlUserReplyCount)
            tvUserReplyCount.text = context.getString(
                R.string.live_dynamic_detail_replay_count,
                dynamicCommentItemModel.answerNum.toString()
            )
            tvUserDynamicReplay.text = dynamicCommentItemModel.answerNum.toString()
        }

        // Only the value 1 counts as liked, and any other value gets the plain heart.
        if (dynamicCommentItemModel.isLike == 1) {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
        } else {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
        }

        // Opens the reply page with both IDs. Unlike the other three actions, this one runs
        // without the login check or a tracking click.
        rlUserReplyCount.setClickAction { view ->
            CompassRequestBuilder(view.context, "/live/userDynamicReply")
                .putInt("dynamic_action_id", dynamicActionId)
                .putInt("dynamic_comment_id", dynamicCommentItemModel.id)
                .start()
        }

        // Returns early when the login check fails, so tracking and navigation happen only for a
        // logged-in user.
        rlUserAvatar.setClickAction { view ->
            if (!RoomEntryHelper.checkLoginAndRedirect(view.context)) return@setClickAction
            // The same two-key payload, with post ID then comment ID, is built for every tracking
            // click in this holder.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicActionId)
                jsonObject.put("评论ID", dynamicCommentItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                view.context.getString(R.string.track_live_click_event_comment_avatar_event),
                jsonObject.toString()
            )
            // The profile route takes the user ID as a string, so the numeric uid is converted
            // here.
            CompassRequestBuilder(view.context, "/live/otherProfile")
                .putString("uid", dynamicCommentItemModel.uid.toString())
                .start()
        }

        // Tracks the tap, then posts a type 3 event carrying the comment ID and the author's
        // nickname. The holder itself does not open any input.
        llUserDynamicReplay.setClickAction { view ->
            if (!RoomEntryHelper.checkLoginAndRedirect(view.context)) return@setClickAction
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicActionId)
                jsonObject.put("评论ID", dynamicCommentItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                view.context.getString(R.string.track_live_click_event_comment_reply_event),
                jsonObject.toString()
            )
            // Other code handles type 3 by subscribing to this event name. This holder does not
            // change any of its own views here.
            LiveMirror.getInstance().post(
                "liveDynamicDetailCommentOperator",
                UserDynamicCommentActionModel(
                    commentId = dynamicCommentItemModel.id,
                    nickname = dynamicCommentItemModel.nickname,
                    type = 3
                )
            )
        }

        // The tracking event depends on the like state at tap time: 1 sends the un-like event and
        // 0 sends the like event. Any other value sends no tracking but still posts below.
        llUserDynamicHeart.setClickAction { view ->
            if (!RoomEntryHelper.checkLoginAndRedirect(view.context)) return@setClickAction
            if (dynamicCommentItemModel.isLike == 1) {
                //取消点赞埋点
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicActionId)
                    jsonObject.put("评论ID", dynamicCommentItemModel.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                    view.context.getString(R.string.track_live_click_event_comment_un_like_event),
                    jsonObject.toString()
                )
            } else if (dynamicCommentItemModel.isLike == 0) {
                //点赞埋点
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicActionId)
                    jsonObject.put("评论ID", dynamicCommentItemModel.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                    view.context.getString(R.string.track_live_click_event_comment_like_event),
                    jsonObject.toString()
                )
            }
            // Posts type 4 with the pre-tap isLike value. The holder never flips isLike or the
            // icon itself, so both change only when bind runs again with a new model.
            LiveMirror.getInstance().post(
                "liveDynamicDetailCommentOperator",
                UserDynamicCommentActionModel(
                    commentId = dynamicCommentItemModel.id,
                    type = 4,
                    isLike = dynamicCommentItemModel.isLike
                )
            )
        }
    }
}
