/*
 * Multi-type recycler adapter that turns row taps into navigation. dispatchItemEvent handles
 * RecommendFriendModel rows: a user with a non-empty liveNum is routed through a
 * "followRoomRecommendFriend" LiveMirror event, and other users go straight to chat or profile.
 * onFeedItemClick handles LiveFeedItemModel entries by roomType and may ask for permissions first.
 * openRoomList collects every LiveFeedItemModel in items and passes them to LiveRoomNavigator with
 * lastRequestId, which the owner sets after each load.
 */
package com.albevo.sdk.app.ui.makefriend

import android.Manifest
import android.content.Context
import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.follow.LiveRoomNavigator
import com.albevo.sdk.app.live.home.KyLiveClassifyActivity
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.RecommendFriendModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.albevo.sdk.basic.utils.StringUtils

class KyLiveRecommendAdapter @JvmOverloads constructor(
    context: Context?,
    holderFactory: ViewHolderFactory?,
    private val pageTitle: String,
    private val channel: String,
    private val fromRoomType: Int,
    private var source: String = "home_list"
) : MultiAdapter(context, holderFactory) {

    private fun onFeedItemClick(model: LiveFeedItemModel) {
        val appModule = UserSession
        // Tracking runs only when no user is logged in. The element string depends on whether the
        // context is KyLiveClassifyActivity.
        if (!appModule.isLoggedIn()) {
            if (context !is KyLiveClassifyActivity) {
                TrackReporter.trackElementClickWithChannel(
                    channel,
                    pageTitle,
                    context.getString(R.string.track_element_click_live_room_index),
                    model.roomID,
                    ""
                )
            } else {
                TrackReporter.trackElementClickWithChannel(
                    channel,
                    pageTitle,
                    context.getString(R.string.track_element_click_live_room),
                    model.roomID,
                    ""
                )
            }
        }
        // Posted for every clicked item before the roomType branching.
        LiveMirror.get().post("kyLiveFeedItemClick", model.ownerRoomID)
        if (model.roomType == 1
            || model.roomType == 2
        ) {
            // Room types 1 and 2 both open the room list; only type 2 also reports the KTV click.
            if (model.roomType == 2) {
                TrackReporter.trackKylElementClick(
                    context.resources.getString(R.string.live_track_home_ktv),
                    0,
                    context.resources.getString(R.string.live_track_rooms_item_click),
                    ""
                )
            }
            openRoomList(model)
            return
        } else if (model.roomType == 3) {
            // Type 3 goes down the permission path only when the anchor uid equals the session uid
            // and no user is logged in; otherwise it opens the room list like types 1 and 2.
            if (StringUtils.isEqual(model.anchorUid, UserSession.AppConfig.getUid())
                && !appModule.isLoggedIn()
            ) {
                requestPermissionThen(context, Runnable {
                    UserSession.AppConfig.openAnchorRoom(context, model)
                })
            } else {
                openRoomList(model)
            }
        } else {
            // Any other room type only shows a toast and does not navigate.
            ToastUtils.showToast(context, R.string.live_room_default)
        }
    }

    override fun dispatchItemEvent(childView: View, multiValue: MultiData, position: Int) {
        super.dispatchItemEvent(childView, multiValue, position)
        // Rows of other types only get the base class handling.
        if (multiValue !is RecommendFriendModel) {
            return
        }
        val data = multiValue

        when (childView.id) {
            R.id.ivAvatar -> {
                CompassRequestBuilder(childView.context, "/live/otherProfile")
                    .putString("uid", data.uid)
                    .start()
            }
            R.id.iv_action -> {
                // A user with a live number is handed to the fragment as a "button_action" event,
                // whose observer calls the presenter.
                if (data.liveNum.isNotEmpty()) {
                    val event = LiveRecommendFriendEventModel(
                        data.uid,
                        1,
                        "button_action"
                    )
                    LiveMirror.get().post(
                        "followRoomRecommendFriend",
                        event
                    )
                } else {
                    // Without a live number, chat opens directly with ownerRoomID -1, the same
                    // target as the fragment's "button_action" fallback.
                    CompassRequestBuilder(
                        context,
                        "/chat"
                    )
                        .putString("userId", data.uid)
                        .putInt("ownerRoomID", -1)
                        .start()
                }
            }
            R.id.cl_content -> {
                if (data.liveNum.isNotEmpty()) {
                    // Same routing as the action button, but tagged "content_action", so the
                    // fallback is the profile page.
                    val event = LiveRecommendFriendEventModel(data.uid,
                        1,
                        "content_action"
                    )
                    LiveMirror.get().post(
                        "followRoomRecommendFriend",
                        event
                    )
                } else {
                    CompassRequestBuilder(
                        childView.context,
                        "/live/otherProfile"
                    )
                        .putString("uid", data.uid)
                        .start()
                }
            }
        }
    }

    /**
     * Stays 0 until the owner calls setLastRequestId after a load.
     */
    private var lastRequestId = 0

    fun setLastRequestId(lastRequestId: Int) {
        this.lastRequestId = lastRequestId
    }

    private fun openRoomList(model: LiveFeedItemModel) {
        // 记录被点击房间在直播列表中的位置
        var position = 0
        // position indexes the filtered list, not the adapter. Example: items [header, A, B] with
        // B clicked gives list [A, B] and position 1. With no roomID match it stays 0, and with
        // duplicates the last match wins.
        val list = java.util.ArrayList<LiveFeedItemModel>()
        val items = items
        val size = items.size
        if (size > 0) {
            for (i in 0 until size) {
                val entry = items[i] as MultiModel
                if (entry.data is LiveFeedItemModel) {
                    val item = entry.data as LiveFeedItemModel
                    list.add(item)
                    if (item.roomID == model.roomID) {
                        position = list.size - 1
                    }
                }
            }
        }
        LiveRoomNavigator.openAudioRoom(
            context,
            position,
            channel,
            fromRoomType,
            lastRequestId,
            list,
            source
        )
    }

    private fun requestPermissionThen(context: Context, runnable: Runnable) {
        // Both RECORD_AUDIO and CAMERA are requested. The runnable runs only when they are
        // granted; a denial shows a long toast instead.
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .setGrantCallback(object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    runnable.run()
                }

                override fun onDenied() {
                    ToastUtils.showLong(context, R.string.video_anchor_permission_missed)
                }
            })
            .request()
    }
}
