/*
 * Extension functions on LiveFunctionContentFragmentV2 that turn room events into analytics
 * reports through TrackReporter. Most of them read the fragment's pageTitle, roomId, ownerRoomId
 * or roomType and resolve their labels with getStringSafe. The JSON-based ones build a JSONObject
 * of per-event fields, either ignore or print any JSONException, and then pass the object on.
 * trackLiveEvent wraps those objects with a common block of uid and room ids for the live debug
 * channel. The send-result, first-message and gift helpers all report through it.
 */
package com.albevo.sdk.app.karaok.room

import androidx.annotation.StringRes
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.getStringSafe
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.main.model.MessageTrackerObj
import com.albevo.sdk.business.business.model.msg.TextMsgModel
import com.tencent.imsdk.v2.V2TIMManager
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/** LiveFunctionContentFragmentV2 的埋点 / 上报扩展 */

fun LiveFunctionContentFragmentV2.trackTreasureBoxShow() {
    // Uses the fixed live page label rather than pageTitle, and passes an empty third argument.
    TrackReporter.trackElementClickSimple(
        getStringSafe(R.string.track_element_show_treasure_box
        ),
        getStringSafe(R.string.track_live_page),
        ""
    )
}

/**
 * The JSON is built for every code, but only a non-zero code produces output: a msg_send_failed
 * toast and a sendRoomTextMsgError debug event. Code 0 sends nothing.
 */
fun LiveFunctionContentFragmentV2.trackSendTextMsgResult(code: Int, msg: String?) {
    val value = JSONObject()
    try {
        value.put("code", code)
        // With Android's JSONObject, putting a null msg removes the key, so for msg == null the
        // payload is just {"code": n}.
        value.put("msg", msg)
    } catch (ignored: JSONException) {
    }

    if (code != 0) {
        ToastUtils.showToast(AppContext.getContext(), R.string.msg_send_failed)
        trackLiveEvent("sendRoomTextMsgError", value)
    }
}

fun LiveFunctionContentFragmentV2.trackFirstRecMsg(msgType: String) {
    val value = JSONObject()
    try {
        value.put("msgType", msgType)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    trackLiveEvent("firstRecMsgTrack", value)
}

fun LiveFunctionContentFragmentV2.trackGiveGift(fromId: String, toId: String) {
    val value = JSONObject()
    try {
        value.put("fromId", fromId)
        value.put("toId", toId)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    trackLiveEvent("giveGift", value)
}

fun LiveFunctionContentFragmentV2.trackGlobalGift(fromId: String, toId: String) {
    val value = JSONObject()
    try {
        value.put("fromId", fromId)
        value.put("toId", toId)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    trackLiveEvent("globalGift", value)
}

/**
 * Shared sender for live debug events: the uid and room fields go into a common
 * block next to the per-event params.
 */
fun LiveFunctionContentFragmentV2.trackLiveEvent(methodName: String, params: JSONObject) {
    val common = JSONObject()
    try {
        val session = UserSession.AppConfig
        // The uid comes from UserSession.AppConfig at send time rather than from any fragment
        // field.
        common.put("uid", session.getUid())
        // The "roomNum" key takes ownerRoomId and "liveNum" takes roomId; the other track calls keep
        // the same pairing.
        common.put("roomNum", ownerRoomId)
        common.put("liveNum", roomId)
        common.put("roomType", roomType)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // The tag is the fixed string LiveFunctionContentFragment, and methodName becomes the event
    // name, for example giveGift or firstRecMsgTrack.
    TrackReporter.trackLiveDebug("LiveFunctionContentFragment", common, methodName, params)
}

fun LiveFunctionContentFragmentV2.trackDisableMsg(seatModel: SeatModel) {
    // The last argument is the target seat's user id, taken from its protocolUserModel, next to
    // the fragment's roomId.
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_disable_msg_action),
        roomId,
        seatModel.getProtocolUserModel().getUserID()
    )
}

/**
 * Unlike trackDisableMsg, both the room number and the uid come from the caller instead of the
 * fragment.
 */
fun LiveFunctionContentFragmentV2.trackEnableMsg(uid: String, roomNo: Int) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_enable_msg),
        roomNo,
        uid
    )
}

fun LiveFunctionContentFragmentV2.trackFirstRechargeGift() {
    TrackReporter.trackMusicClick(
        getStringSafe(R.string.track_room_page_title),
        getStringSafe(R.string.track_first_recharge_gift_title),
        roomId.toString()
    )
}

fun LiveFunctionContentFragmentV2.trackFirstRechargeSuccess() {
    // Sends two reports: a music-click event under the room page title with roomId as a string,
    // then an element-page event under the recharge page title.
    TrackReporter.trackMusicClick(
        getStringSafe(R.string.track_room_page_title),
        getStringSafe(R.string.track_first_recharge_success_title),
        roomId.toString()
    )
    TrackReporter.trackElementPage(
        getStringSafe(R.string.track_recharge_page_title),
        getStringSafe(R.string.track_first_recharge_success_title)
    )
}

fun LiveFunctionContentFragmentV2.trackOnGiveGift() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_on_give_gift),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackOnGiveGiftFailedCode(code: Int, @StringRes msg: Int) {
    // The failure code goes into the numeric slot that the other calls fill with roomId, and the
    // resolved string resource goes into the last slot. For example, code 3 gives (pageTitle,
    // failed label, 3, message text).
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_on_give_gift_failed),
        code,
        getStringSafe(msg)
    )
}

fun LiveFunctionContentFragmentV2.trackOnGiveGiftFailed(msg: String?) {
    // Same event label as trackOnGiveGiftFailedCode, but roomId fills the numeric slot and msg is
    // passed through as given, possibly null.
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_on_give_gift_failed),
        roomId,
        msg
    )
}

fun LiveFunctionContentFragmentV2.trackKickOut(seatUserId: String) {
    // Reports against ownerRoomId rather than roomId, with the kicked seat's user id.
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_kick_out),
        ownerRoomId,
        seatUserId
    )
}

fun LiveFunctionContentFragmentV2.trackNotice() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_notice),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackNoticeDone() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_notice_done),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackRank() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_rank),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackRecharge() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_recharge),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackRoomNameChanged() {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_room_name_changed),
        roomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackRoomMsgSend(
    msgId: String,
    content: String,
    hasResult: Boolean,
    isSuccess: Boolean,
    failReason: String?
) {
    // The payload keys are Chinese labels. roomType 1, 3 and 2 map to "语音", "视频" and "K歌"; any
    // other value leaves the room type key out.
    val json = JSONObject()
    try {
        json.put("本地ID", msgId)
        // The sender is the currently logged-in Tencent IM user, not a fragment field.
        json.put("发送者", V2TIMManager.getInstance().loginUser)
        json.put("房间ID", ownerRoomId)
        json.put("直播ID", roomId)
        if (roomType == 1) {
            json.put("房间类型", "语音")
        } else if (roomType == 3) {
            json.put("房间类型", "视频")
        } else if (roomType == 2) {
            json.put("房间类型", "K歌")
        }
        val contentJson = JSONObject()
        contentJson.put("类型", "文字")
        contentJson.put("文本", content)
        json.put("消息内容", contentJson)
        // Result fields are written only when hasResult is set, and putOpt drops a null failReason
        // instead of storing it.
        if (hasResult) {
            if (isSuccess) {
                json.put("结果", "成功")
            } else {
                json.put("结果", "失败")
                json.putOpt("失败原因", failReason)
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // The payload is serialized once before the branch, so both event names carry the same params
    // text.
    val params = json.toString()
    if (hasResult) {
        TrackReporter.trackKylElementWithChannel("消息功能", "直播间公屏发送结果", "", params)
    } else {
        TrackReporter.trackKylElementWithChannel("消息功能", "直播间公屏发送", "", params)
    }
}

fun LiveFunctionContentFragmentV2.trackScreenOff(roomNo: Int) {
    // trackScreenOff and trackScreenOn take the room number from the caller instead of reading
    // roomId.
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_screen_off),
        roomNo,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackScreenOn(roomNo: Int) {
    TrackReporter.trackElementWithCode(
        pageTitle,
        getStringSafe(R.string.track_screen_on),
        roomNo,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackTextMsg(
    msgId: String,
    msg: String,
    textMsg: TextMsgModel
) {
    // Messages without a local id are not reported; the TextMsgModel is serialized whole with
    // JsonUtils.toJson.
    if (StringUtils.isNotEmpty(msgId)) {
        TrackReporter.trackLiveMsgSendRoom(roomId, ownerRoomId, msgId, msg, JsonUtils.toJson(textMsg))
    }
}

fun LiveFunctionContentFragmentV2.trackChatSend() {
    // Uses the voice room page label and ownerRoomId instead of pageTitle and roomId.
    TrackReporter.trackElementWithCode(
        getStringSafe(R.string.track_page_voice_room),
        getStringSafe(R.string.track_chat_send),
        ownerRoomId,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackMessageResult(
    obj: MessageTrackerObj,
    code: Int,
    msg: String?,
    content: String
) {
    // Builds the same code/msg object as trackSendTextMsgResult but shows no toast, and reports
    // through the room result channel only when obj.msgId is non-empty.
    val params = JSONObject()
    try {
        params.put("code", code)
        params.put("msg", msg)
    } catch (ignore: JSONException) {
    }

    val msgId = obj.msgId
    if (StringUtils.isNotEmpty(msgId)) {
        TrackReporter.trackLiveMsgResultRoom(roomId, ownerRoomId, msgId, content, params.toString())
    }
}

fun LiveFunctionContentFragmentV2.trackShareRoom() {
    // pageTitle goes into the second argument here, whereas the treasure box calls use the fixed
    // live page label.
    TrackReporter.trackElementClickSimple(
        getStringSafe(R.string.track_element_live_video_room_share),
        pageTitle,
        ""
    )
}

fun LiveFunctionContentFragmentV2.trackClickTreasureBox() {
    TrackReporter.trackElementClickSimple(
        getStringSafe(R.string.track_element_click_treasure_box),
        getStringSafe(R.string.track_live_page),
        ""
    )
}
