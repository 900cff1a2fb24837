/*
 * Decides whether the user may leave their current voice room for a followed user's room. Checks
 * run in a fixed order, and the first match wins. A video-room anchor is blocked, and so is a user
 * already in the target room. When LiveRoomManager.isAnchorInRoom() is true, a confirm dialog is
 * shown. A user holding a seat in a type 1 or 2 room is blocked. Otherwise the entry is tracked
 * and the room is opened. The dialog's confirm path does the same tracking and navigation, but
 * only after LiveRoomManager.requestExit calls back.
 */
package com.albevo.sdk.app.live.follow

import android.content.Context
import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.util.DebouncedClickListener
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import app.account.UserSession
import app.login.room.RoomEntryHelper as LiveRoomManager

object RoomEntryHelper {

    fun joinRoom(
        mContext: Context,
        userRoomInfoModel: UserRoomInfoModel,
        comeSource: String
    ) {
        // A non-numeric uid falls back to 0, which is then passed to navigation unchanged.
        val uid: Int = StringUtils.parseIntOrDefault(userRoomInfoModel.getUid(), 0)
        val single = VoiceRoomModelSingle.IT
        // 自己当前是否为主播
        val isAnchor = StringUtils.isEqual(single.get().getRoleInfo().getRole(), "anchor")
        val roomType = single.get().getRoomDetail().getRoomType() // 3 为视频房
        // This is null unless the current account's uid is found in the seat state; the on-mic
        // checks below depend on it.
        val selfUser: SeatModel? = single.get().getSeatState().findSeatByUserId(UserSession.AppConfig.getUid())
        // 视频房主播不能进入其他房间
        if (isAnchor && roomType == 3) {
            ToastUtils.show(mContext, mContext.getString(R.string.user_follow_in_room_on_video_tip))
            return
        }
        // 已在该房间中
        if (single.get().getRoomDetail() != null && single.get().getRoomDetail().getLiveNum() == userRoomInfoModel.getRoomNum()
        ) {
            ToastUtils.show(mContext, mContext.getString(R.string.user_follow_in_room_ing))
            return
        }
        // This branch returns at once and skips the on-mic checks below; switching rooms happens
        // only if the user confirms the dialog.
        if (LiveRoomManager.isAnchorInRoom()) {
            CommonDialog().also { dialog ->
                dialog.setContentText(mContext.getString(R.string.live_voice_anchor_ugc_tip))
                dialog.setOnCancelClick(DismissClickListener(dialog))
                dialog.setOnConfirmClick(
                    JoinRoomClickListener(
                        dialog,
                        mContext,
                        comeSource,
                        userRoomInfoModel,
                        uid
                    )
                )
            }.showDialog(mContext)
            return
        }

        // 自己在麦上，不能切换直播间
        if (roomType == 1 && selfUser != null) {
            ToastUtils.show(mContext, mContext.getString(R.string.user_follow_in_room_on_mic_tip))
            return
        }
        if (roomType == 2 && selfUser != null) {
            ToastUtils.show(mContext, mContext.getString(R.string.user_follow_in_room_on_mic_tip))
            return
        }

        // Tracking comes before navigation, in the same order as JoinRoomClickListener.enterRoom.
        LiveRoomManager.trackFollowEntry(mContext, comeSource)
        LiveRoomNavigator.enterRoomByInfo(
            mContext,
            userRoomInfoModel,
            uid,
            comeSource,
        )
    }

    /**
     * This listener captures the entry arguments at dialog creation, so a confirm uses the values
     * from that joinRoom call.
     */
    private class JoinRoomClickListener(
        private val dialog: CommonDialog,
        private val context: Context,
        private val comeSource: String,
        private val userRoomInfoModel: UserRoomInfoModel,
        private val uid: Int
    ) : DebouncedClickListener() {

        override fun onDebouncedClick(view: View) {
            dialog.dismiss()
            // Entry is deferred to the callback, so navigation happens only if requestExit invokes
            // it.
            LiveRoomManager.requestExit(context) {
                enterRoom(context, comeSource, userRoomInfoModel, uid)
            }
        }

        private fun enterRoom(
            context: Context,
            comeSource: String,
            userRoomInfoModel: UserRoomInfoModel,
            uid: Int
        ) {
            LiveRoomManager.trackFollowEntry(context, comeSource)
            LiveRoomNavigator.enterRoomByInfo(
                context,
                userRoomInfoModel,
                uid,
                comeSource
            )
        }
    }

    /**
     * The cancel button only closes the dialog; no room state changes.
     */
    private class DismissClickListener(private val dialog: CommonDialog) :
        DebouncedClickListener() {

        override fun onDebouncedClick(view: View) {
            dialog.dismiss()
        }
    }
}
