/*
 * Checks a live-room request before navigation goes on: it works out which room to join, loads
 * that room's info, then either rewrites the request bundle and proceeds or ends the chain with
 * error 500. The room comes from the "rid" query parameter when present, or else from the bundle's
 * "dataList" at "selectedPosition". intercept checks the context, and fetchRoomInfo builds the
 * request and submits it through TaskFactory. A success goes to onRoomInfoLoaded, which fills the
 * bundle and then continues. A failure goes to onRoomInfoError and handleBusinessError, which show
 * a toast or a tip dialog.
 */
package com.albevo.sdk.app.compass.interceptor

import android.app.Activity
import android.view.View
import app.net.task.TaskFactory
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.repository.live.data.LiveFeedEntity.LiveFeedItemEntity
import com.lanrenex.base.compass.Interceptor2
import com.lanrenex.base.compass.InterceptorCallback
import com.lanrenex.base.compass.CompassRequest

class LiveJoinRoomCheckInterceptor : Interceptor2 {

    val tag = "LiveJoinRoomCheckInterceptor"

    /**
     * The context is checked first because later steps show toasts and dialogs with it and may
     * cast it to Activity.
     */
    override fun intercept(needle: CompassRequest, callback: InterceptorCallback) {
        if (needle.context == null) {
            callback.onError(500)
            return
        }

        fetchRoomInfo(needle, callback)
    }

    private fun fetchRoomInfo(needle: CompassRequest, callback: InterceptorCallback) {
        var roomNumber: String
        var followUid: String

        if (needle.bundle == null) {
            callback.onError(500)
            return
        }
        val bundle = needle.bundle

        val dataList = bundle.getParcelableArrayList<LiveFeedItemModel>("dataList")
        val sourceRoomId = needle.uri.getQueryParameter("rid")

        // At least one source of a room is required, either a non-empty list or a "rid" value. If
        // both are missing, the request fails before any lookup.
        if (CollectionUtils.isEmpty(dataList) && StringUtils.isEmpty(sourceRoomId)) {
            callback.onError(500)
            return
        }
        // Without "rid", the room is taken from the list at selectedPosition, and a position of -1
        // or one past the end gives empty values. For example, with a list of 3 and position 3,
        // both room number and follow uid are empty. Android's getInt returns 0 for a missing key,
        // so a missing position picks index 0.
        if (StringUtils.isEmpty(sourceRoomId)) {
            val selectedPosition = bundle.getInt("selectedPosition")
            if (selectedPosition == -1) {
                followUid = ""
                roomNumber = ""
            } else if (dataList!!.size > selectedPosition) {
                followUid = dataList[selectedPosition].followUserId.toString()
                roomNumber = dataList[selectedPosition].ownerRoomID.toString()
            } else {
                followUid = ""
                roomNumber = ""
            }
        } else {
            // A "rid" value takes priority over the list, and it is sent as the room number with
            // no follow uid.
            followUid = ""
            roomNumber = sourceRoomId ?: ""
        }
        val params = HashMap<String, Any>()
        params["room_num"] = roomNumber
        params["password"] = ""
        params["follow_uid"] = followUid
        // is_get_info is 1 only when the room came from "rid", and 0 otherwise.
        params["is_get_info"] = if (StringUtils.isEmpty(sourceRoomId)) 0 else 1
        // Each outcome handler is given the needle and the callback, so the handler is the one
        // that completes or fails the interceptor chain.
        TaskFactory.create()
            .submit { requestRoomInfo(params) }
            .onSuccess { liveFeedItem: LiveFeedItemEntity? ->
                onRoomInfoLoaded(needle, callback, liveFeedItem)
            }
            .onError { throwable: Throwable? ->
                onRoomInfoError(needle, callback, throwable!!)
            }
            .apply()
    }

    private fun requestRoomInfo(params: HashMap<String, Any>): LiveFeedItemEntity? {
        return app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFeedItem(params)
    }

    private fun onRoomInfoLoaded(
        needle: CompassRequest,
        callback: InterceptorCallback,
        liveFeedItem: LiveFeedItemEntity?
    ) {
        // The bundle must be rewritten before onProceed, so the next step reads the fetched room.
        fillRoomBundle(liveFeedItem, needle)
        finishSourceAndContinue(needle, callback)
    }

    private fun onRoomInfoError(
        needle: CompassRequest,
        callback: InterceptorCallback,
        throwable: Throwable
    ): Boolean {
        // A BusinessException goes on with its code and message. Any other throwable shows its
        // message, if it has one, and fails with 500.
        if (throwable is BusinessException) {
            val errorCode = throwable.code
            val message = throwable.message ?: ""
            handleBusinessError(needle, errorCode, message, callback)
        } else {
            if (!throwable.message.isNullOrEmpty()) {
                ToastUtils.show(AppContext.getApplication(), throwable.message)
            }
            callback.onError(500)
        }
        return false
    }

    private fun handleBusinessError(
        needle: CompassRequest,
        errorCode: Int,
        message: String,
        callback: InterceptorCallback
    ) {
        // A finishing or destroyed Activity cannot host a dialog, so only a toast is shown and the
        // request fails.
        if (needle.context is Activity) {
            val activity = needle.context as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                if (message.isNotEmpty()) {
                    ToastUtils.show(AppContext.getApplication(), message)
                }
                callback.onError(500)
                return
            }
        }
        // Code 10023 builds a tip dialog whose confirm button fails the chain with 500. Code 10018
        // and every other code show the message as a toast and fail with 500.
        when (errorCode) {
            10023 -> LiveTipDialog.Builder(needle.context)
                .setTitleRes(R.string.tip_dialog_title)
                .setMessage(message)
                .setCancelButton(R.string.confirm) { v: View? ->
                    onTipDialogConfirm(
                        callback,
                        v
                    )
                }
                .build()

            10018 -> {
                ToastUtils.show(AppContext.getApplication(), message)
                callback.onError(500)
            }

            else -> {
                ToastUtils.show(AppContext.getApplication(), message)
                callback.onError(500)
            }
        }
    }

    private fun onTipDialogConfirm(callback: InterceptorCallback, v: View?) {
        callback.onError(500)
    }

    /**
     * A null entity leaves the bundle unchanged. Only requests with "rid" have their bundle
     * replaced, by a one-item list built from the response, with selectedPosition set to 0 so the
     * next screen reads that item.
     */
    private fun fillRoomBundle(liveFeedItem: LiveFeedItemEntity?, needle: CompassRequest) {
        if (liveFeedItem == null) {
            return
        }
        val rid = needle.uri.getQueryParameter("rid")
        if (!StringUtils.isEmpty(rid)) {
            val model = LiveFeedItemModel()
            model.setRoomID(liveFeedItem.liveNum)
            model.setOwnerRoomID(liveFeedItem.roomNum)
            model.setRoomCover(liveFeedItem.liveCover)
            model.setRoomName(liveFeedItem.liveName)
            // A non-numeric room type becomes 0, so "2" gives 2 and "abc" gives 0. fromRoomType
            // reuses this parsed value.
            model.setRoomType(
                liveFeedItem.liveRoomType.toIntOrNull() ?: 0
            )
            model.setZegoToken(liveFeedItem.zegoToken)

            val bundle = needle.bundle
            bundle.putInt("selectedPosition", 0)
            val data = ArrayList<LiveFeedItemModel>()
            data.add(model)
            bundle.putParcelableArrayList("dataList", data)
            bundle.putString("channel", "hot")
            bundle.putInt("fromRoomType", model.roomType)
            bundle.putInt("lastRequestId", 0)
            bundle.putString("source", "others")
        }
    }

    private fun finishSourceAndContinue(needle: CompassRequest, callback: InterceptorCallback) {
        // When isFromLiveRoom is true, the context is cast to Activity and finished before the
        // chain proceeds, so in that case it must be an Activity.
        val from = needle.bundle.getBoolean("isFromLiveRoom", false)
        if (from) {
            (needle.context as Activity).finish()
        }
        callback.onProceed()
    }
}
