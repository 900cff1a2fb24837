/*
 * Renders one reply under a comment on a user dynamic and turns its three tap targets into
 * tracking events, navigation or posted actions. bind fills the avatar, name, time, content, like
 * label and icon, and the optional "@" target from the model, then installs the avatar, reply and
 * heart click handlers. Each handler first requires login, then reports a click whose payload
 * holds the dynamic, comment and reply ids. The avatar opens a profile route; the reply and heart
 * buttons post a UserDynamicReplyActionModel (type 3 or 4) on the "liveDynamicDetailReplyOperator"
 * channel instead of acting locally.
 */
package com.albevo.sdk.app.ui.community.adapter.reply

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.login.room.RoomEntryHelper.checkLoginAndRedirect
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyItemModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import org.json.JSONException
import org.json.JSONObject

/**
 * The two ids come from the factory and are shared by every row it creates; they fill the first
 * two keys of each tracking payload, while the reply id comes from the bound model.
 */
class UserDynamicReplyItemHolder(
    private val _context: Context,
    private val _dynamicActionId: Int,
    private val _dynamicCommentId: Int,
    itemView: View,
) :
    MultiViewHolder<UserDynamicReplyItemModel>(itemView) {

    val context: Context
        get() {
            return _context
        }

    val dynamicActionId: Int
        get() {
            return _dynamicActionId
        }

    private val dynamicCommentId: Int
        get() {
            return _dynamicCommentId
        }

    /**
     * Each child view is looked up once, on first use, and cached for the holder's lifetime, so
     * rebinding a recycled holder does no further lookups.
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
    private val tvAnswerUserName: TextView by lazy {
        itemView.findViewById(R.id.tvAnswerUserName)
    }
    private val tvDynamicCommentTime: TextView by lazy {
        itemView.findViewById(R.id.tvDynamicCommentTime)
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
     * Every view is set here, in both branches of each condition, so a recycled holder keeps
     * nothing from the reply it showed before.
     */
    override fun bind(userDynamicReplyItemModel: UserDynamicReplyItemModel) {
        ImageLoader.loadWithPlaceholder(
            ivUserAvatar,
            userDynamicReplyItemModel.avatarSmall,
            R.drawable.live_icon_avatar_default
        )
        tvUserName.text = userDynamicReplyItemModel.nickname
        tvDynamicCommentTime.text = userDynamicReplyItemModel.createDate
        tvDynamicCommentContent.text = userDynamicReplyItemModel.content
        // A count of zero shows the "like" label instead of a number: likeNum 0 shows the label,
        // while 12 shows "12".
        if (userDynamicReplyItemModel.likeNum == 0) {
            tvUserDynamicHeart.text = context.getString(R.string.live_dynamic_to_like)
        } else {
            tvUserDynamicHeart.text = userDynamicReplyItemModel.likeNum.toString()
        }
        tvUserDynamicReplay.text = context.getString(R.string.live_dynamic_to_replay)
        // Only isLike == 1 shows the filled heart; any other value, not just 0, shows the empty
        // one.
        if (userDynamicReplyItemModel.isLike == 1) {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
        } else {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
        }

        val answerInfo = userDynamicReplyItemModel.answerInfo
        // Without answerInfo the "@" name is hidden; with it, a nickname of Ann reads "@Ann".
        if (answerInfo == null) {
            tvAnswerUserName.gone()
        } else {
            tvAnswerUserName.visible()
            tvAnswerUserName.text = "@${answerInfo.nickname}"
        }
        // Handlers are rebuilt on each bind and capture this model, so a tap reports the ids and
        // like state as of that bind. The avatar tap opens "/live/otherProfile" with the replier's
        // uid passed as a string.
        rlUserAvatar.setClickAction(block = {
            if (!checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val jsonObject = JSONObject()
            try {
                // These three keys hold the dynamic, comment and reply ids, and all four tracking
                // calls in this holder use the same three keys.
                jsonObject.put("动态ID", dynamicActionId)
                jsonObject.put("评论ID", dynamicCommentId)
                jsonObject.put("回复ID", userDynamicReplyItemModel.id)

            } catch (e: JSONException) {
                // A failed put is only printed; the keys after it are skipped, but the event is
                // still reported with the partial object.
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_comment_detail_page_title),
                it.context.getString(R.string.track_live_click_event_reply_avatar_event),
                jsonObject.toString()
            )
            CompassRequestBuilder(it.context, "/live/otherProfile")
                .putString("uid", userDynamicReplyItemModel.uid.toString())
                .start()
        })
        // The reply tap tracks the event, then posts an action with this reply's id and nickname
        // on the "liveDynamicDetailReplyOperator" channel; no input is opened here.
        llUserDynamicReplay.setClickAction {
            if (!checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicActionId)
                jsonObject.put("评论ID", dynamicCommentId)
                jsonObject.put("回复ID", userDynamicReplyItemModel.id)


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_comment_detail_page_title),
                it.context.getString(R.string.track_live_click_event_reply_reply_event),
                jsonObject.toString()
            )
            // action type 3: reply to this reply
            LiveMirror.getInstance().post(
                "liveDynamicDetailReplyOperator", UserDynamicReplyActionModel(
                    userDynamicReplyItemModel.id,
                    3,
                    nickname = userDynamicReplyItemModel.nickname
                )
            )
        }
        // The heart tap tracks unlike when isLike is 1 and like when it is 0; any other value
        // sends no tracking event, yet the type 4 action is still posted with the current isLike.
        // This handler changes neither the icon nor the count.
        llUserDynamicHeart.setClickAction {
            if (!checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            if (userDynamicReplyItemModel.isLike == 1) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicActionId)
                    jsonObject.put("评论ID", dynamicCommentId)
                    jsonObject.put("回复ID", userDynamicReplyItemModel.id)


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_comment_detail_page_title),
                    it.context.getString(R.string.track_live_click_event_reply_un_like_event),
                    jsonObject.toString()
                )
            } else if (userDynamicReplyItemModel.isLike == 0) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicActionId)
                    jsonObject.put("评论ID", dynamicCommentId)
                    jsonObject.put("回复ID", userDynamicReplyItemModel.id)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_comment_detail_page_title),
                    it.context.getString(R.string.track_live_click_event_reply_like_event),
                    jsonObject.toString()
                )
            }
            // action type 4: toggle like on this reply
            LiveMirror.getInstance().post(
                "liveDynamicDetailReplyOperator", UserDynamicReplyActionModel(
                    userDynamicReplyItemModel.id,
                    4,
                    userDynamicReplyItemModel.isLike
                )
            )
        }
    }
}
