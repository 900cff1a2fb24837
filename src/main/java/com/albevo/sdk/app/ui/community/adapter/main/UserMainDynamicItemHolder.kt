/*
 * Binds one user post from a feed into a list row: avatar, name, time, gender and age, text, like
 * and comment counts, a grid of media, and an optional in-room indicator. Each view is looked up
 * once per holder and then reused. Every call to bind sets the row's views from the new model and
 * installs fresh click listeners that capture that model. The avatar, more, comment and heart
 * clicks send a tracking event, open a route, show a dialog or post an event through LiveMirror.
 * Neither the like state nor the counts are changed here after a click.
 */
package com.albevo.sdk.app.ui.community.adapter.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaHolderFactory
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaItemAdapter
import com.albevo.sdk.app.ui.community.fragment.BottomDynamicActionFragment
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

import com.albevo.sdk.basic.utils.StringUtils

import app.account.UserSession
import app.login.room.RoomEntryHelper

import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror

import org.json.JSONException
import org.json.JSONObject

/**
 * Row holder for one post; the constructor context is used for string lookups, the media adapter
 * and layout managers, and the profile route.
 */
class UserMainDynamicItemHolder(
    val context: Context,
    itemView: View
) :
    MultiViewHolder<DynamicListItemModel>(itemView) {

    /**
     * Each lazy lookup runs findViewById on first access only and keeps the result for the
     * holder's lifetime, so repeated binds of a recycled holder skip the view search.
     */
    private val clRootView by lazy { itemView.findViewById<ConstraintLayout>(R.id.clRootView) }
    private val rlAvatar by lazy { itemView.findViewById<RelativeLayout>(R.id.rlAvatar) }
    private val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
    private val tvUserName by lazy { itemView.findViewById<TextView>(R.id.tvUserName) }
    private val tvDynamicTime by lazy { itemView.findViewById<TextView>(R.id.tvDynamicTime) }
    private val ivUserDynamicMore by lazy { itemView.findViewById<ImageView>(R.id.ivUserDynamicMore) }
    private val tvDynamicContent by lazy { itemView.findViewById<TextView>(R.id.tvDynamicContent) }
    private val userMainDynamicRecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val llUserDynamicComment by lazy { itemView.findViewById<LinearLayout>(R.id.llUserDynamicComment) }
    private val llUserDynamicHeart by lazy { itemView.findViewById<LinearLayout>(R.id.llUserDynamicHeart) }
    private val tvUserDynamicComment by lazy { itemView.findViewById<TextView>(R.id.tvUserDynamicComment) }
    private val ivUserDynamicHeart by lazy { itemView.findViewById<ImageView>(R.id.ivUserDynamicHeart) }
    private val tvUserDynamicHeart by lazy { itemView.findViewById<TextView>(R.id.tvUserDynamicHeart) }
    private val pvGenderView by lazy { itemView.findViewById<ProfileGenderAgeView>(R.id.pvGenderView) }
    private val llEntryRoomAction by lazy { itemView.findViewById<LinearLayout>(R.id.llEntryRoomAction) }
    private val lottieInRoomView by lazy { itemView.findViewById<LottieAnimationView>(R.id.lottieInRoomView) }
    /**
     * Runs each time the row shows a model; the listeners set below are replaced on every call, so
     * a click always acts on the most recently bound model.
     */
    override fun bind(dynamicListItemModel: DynamicListItemModel) {

        ImageLoader.load(
            ivAvatar,
            dynamicListItemModel.avatarSmall,
            R.drawable.live_icon_avatar_default
        )
        // The room entry and its animation are shown or hidden together in both branches, so a
        // recycled row never keeps the indicator of an item whose user has left a room.
        if (dynamicListItemModel.roomInfo.isUserInRoom) {
            visible(llEntryRoomAction)
            visible(lottieInRoomView)
        } else {
            gone(llEntryRoomAction)
            gone(lottieInRoomView)
        }
        tvUserName.text = dynamicListItemModel.nickname
        tvDynamicTime.text = dynamicListItemModel.createDate
        // Age and gender reach the view as strings, converted from the model's values with
        // toString.
        pvGenderView.setAge(dynamicListItemModel.age.toString())
        pvGenderView.setGender(dynamicListItemModel.gender.toString())
        // When content is empty the text view is hidden but its old text is not cleared; it is
        // only set again when content is present.
        if (StringUtils.isEmpty(dynamicListItemModel.content)) {
            gone(tvDynamicContent)
        } else {
            visible(tvDynamicContent)
            tvDynamicContent.text = dynamicListItemModel.content
        }

        // Counts are compared as strings: exactly "0" shows a prompt instead of a number, so
        // likeNum "0" shows live_dynamic_to_like while "12" shows "12".
        if (dynamicListItemModel.likeNum == "0") {
            tvUserDynamicHeart.text = context.getString(R.string.live_dynamic_to_like)
        } else {
            tvUserDynamicHeart.text = dynamicListItemModel.likeNum
        }
        if (dynamicListItemModel.commentNum == "0") {
            tvUserDynamicComment.text = context.getString(R.string.live_dynamic_to_comment)
        } else {
            tvUserDynamicComment.text = dynamicListItemModel.commentNum
        }

        // Only the values 1 and 0 pick an icon; any other isLike value leaves the background set
        // by an earlier bind.
        if (dynamicListItemModel.isLike == 1) {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
        } else if (dynamicListItemModel.isLike == 0) {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
        }

        // Only rebinds the grid when imgList is non-null. On a null list the grid is cleared and
        // hidden so a recycled holder does not show the previous item's media.
        if (dynamicListItemModel.imgList == null) {
            userMainDynamicRecyclerView.adapter = null
            gone(userMainDynamicRecyclerView)
        }
        // A new adapter and layout manager are built on every bind; a single image gets one
        // column, any other count three, so four images lay out as a row of three and a row of
        // one.
        dynamicListItemModel.imgList?.let {
            val list = it.img

            val adapter = UserDynamicMediaItemAdapter(context, UserDynamicMediaHolderFactory())
            val manager =
                if (list.size == 1) GridLayoutManager(context, 1) else GridLayoutManager(context, 3)
            userMainDynamicRecyclerView.layoutManager = manager
            userMainDynamicRecyclerView.adapter = adapter
            adapter.setItems(list)
            // An empty list leaves the adapter attached but hides the grid.
            if (list.isEmpty()) {
                gone(userMainDynamicRecyclerView)
            } else {
                visible(userMainDynamicRecyclerView)
            }
        }

        // Forward touches on the media grid to the root view so the whole item reacts
        userMainDynamicRecyclerView.setOnTouchListener { v, event ->
            clRootView.onTouchEvent(event)
            // Returning false lets the grid still handle the touch itself after the root view has
            // received it.
            false
        }

        // The avatar click stops at once when the login check returns false; only a logged-in user
        // reaches tracking and navigation.
        rlAvatar.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            // Tracking payload with a single key holding the post id; a JSONException is only
            // printed, and the event is still sent with whatever the object holds.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicListItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_avatar_event),
                jsonObject.toString()
            )
            // A user currently in a room is passed by uid to LiveMirror as a post event; otherwise
            // the other-profile route opens with that uid.
            if (dynamicListItemModel.roomInfo.isUserInRoom) {
                LiveMirror.getInstance().post("liveDynamicFollowUserRoom", dynamicListItemModel.uid)
            } else {
                CompassRequestBuilder(context, "/live/otherProfile")
                    .putString("uid", dynamicListItemModel.uid).start()
            }
        }
        // The more button also requires login, then opens the action sheet with the post id,
        // whether the post is the viewer's own, and a fixed tag string.
        ivUserDynamicMore.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val actionDialog = BottomDynamicActionFragment()//动态
            actionDialog.show(
                it.context,
                dynamicListItemModel.isSelf,
                "liveDynamicMainDialogItem",
                dynamicListItemModel.id
            )
        }
        // Unlike the avatar, more and heart clicks, the comment click runs no login check before
        // tracking and opening the detail route with dynamic_id.
        llUserDynamicComment.setClickAction {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicListItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_comment_event),
                jsonObject.toString()
            )
            CompassRequestBuilder(
                itemView.context,
                "/live/userDynamicDetail"
            ).putInt("dynamic_id", dynamicListItemModel.id)
                .start()
        }
        // likeStatus is the state being requested, the opposite of the current one: isLike 1 sends
        // 0 with an unlike event, isLike 0 sends 1 with a like event.
        llUserDynamicHeart.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            // If isLike is neither 0 nor 1, no tracking event is sent and the action is still
            // posted with likeStatus 0.
            var likeStatus = 0
            if (dynamicListItemModel.isLike == 1) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicListItemModel.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                    it.context.getString(R.string.track_live_click_event_dynamic_un_like_event),
                    jsonObject.toString()
                )

                likeStatus = 0
            } else if (dynamicListItemModel.isLike == 0) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("动态ID", dynamicListItemModel.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                    it.context.getString(R.string.track_live_click_event_dynamic_like_event),
                    jsonObject.toString()
                )

                likeStatus = 1
            }
            // The current user's uid is parsed with toInt, which throws NumberFormatException if
            // it is not a whole number in Int range.
            val likeBean = UserDynamicActionModel(
                UserSession.AppConfig.getUid().toInt(),
                dynamicListItemModel.id,
                likeStatus,
                1
            )
            // The like request leaves through LiveMirror; this holder changes neither the heart
            // icon nor the count, which change only when bind runs again with an updated model.
            LiveMirror.getInstance().post("liveDynamicMainLikeAction", likeBean)
        }
    }
}
