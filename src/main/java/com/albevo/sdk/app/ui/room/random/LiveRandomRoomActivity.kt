/*
 * Shows an animated loading image while its presenter fetches one random live room, then opens
 * that room and closes itself. onCreate asks the presenter for a room, and the answer comes back
 * through randomRoomResult or randomRoomError on the view interface. Only the first item of the
 * returned page is used.
 */
package com.albevo.sdk.app.ui.room.random

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.loader.LiveLoadInterceptor
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.live.follow.LiveRoomNavigator
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.PagedListModel
import com.lanrenex.base.compass.annotation.Angle

/**
 * 随机直播间，只是启动一个中转页
 */
@Angle(locations = ["/live/randomRoom"], interceptors = [LoginFlow::class, LiveLoadInterceptor::class])
class LiveRandomRoomActivity : MVPActivity(), LiveRandomRoomView {
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(LiveRandomRoomPresenter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_random_room)
        // The loading image is kept out of Glide's memory cache but cached on disk, and it fades
        // in.
        Glide.with(this)
            .load(R.drawable.loading_room_random)
            .skipMemoryCache(true)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.iv_loading))
        // Starts the request; the activity stays on the loading screen until one of the view
        // callbacks arrives.
        findPresenter(LiveRandomRoomPresenter::class.java).requestRandomRoom()
    }

    /**
     * An empty message skips the toast, but the activity still closes. The presenter passes an
     * empty message when the exception has none.
     */
    override fun randomRoomError(message: String) {
        if (message.isNotEmpty()) {
            ToastUtils.show(AppContext.getContext(), message)
        }
        finish()
    }

    override fun randomRoomResult(liveFeedModel: PagedListModel) {
        // An empty page returns without navigating and without closing the activity.
        if (liveFeedModel.items.isEmpty()) {
            return
        }
        val liveFeedItemModel = liveFeedModel.items[0].data
        // Only the first entry counts, and only when its data is a LiveFeedItemModel; any other
        // data type falls through with no action.
        if (liveFeedItemModel is LiveFeedItemModel) {
            val roomType = liveFeedItemModel.roomType
            // A roomType of 1, 2 or 3 is passed straight to startRoom with the fixed source tag,
            // and then the activity finishes; for example, type 2 opens ownerRoomID as type 2. Any
            // other value only shows the default toast and leaves the activity open.
            when (roomType) {
                1       -> {
                    LiveRoomNavigator.startRoom(
                        this, liveFeedItemModel.ownerRoomID, 1,
                        "ky_task"
                    )
                    finish()
                }
                2       -> {
                    LiveRoomNavigator.startRoom(
                        this, liveFeedItemModel.ownerRoomID, 2,
                        "ky_task"
                    )
                    finish()
                }
                3       -> {
                    LiveRoomNavigator.startRoom(
                        this, liveFeedItemModel.ownerRoomID, 3,
                        "ky_task"
                    )
                    finish()
                }
                else -> ToastUtils.showRes(AppContext.getContext(), R.string.live_room_default)
            }
        }
    }

}
