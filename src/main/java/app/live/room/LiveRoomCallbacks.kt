/*
 * Groups the result callbacks for live-room operations; each reports an Int code and a String
 * message, and some add a payload.
 */
package app.live.room

import com.albevo.sdk.basic.live.model.base.RoomModels
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 直播间结果回调
 */
class LiveRoomCallbacks {

    interface ResultCallback {
        fun onResult(code: Int, msg: String)
    }

    interface UserInfoListCallback {
        fun onUserInfoList(code: Int, msg: String, userInfoList: List<RoomModels.UserInfo>)
    }

    /**
     * Used for sends that report progress as well as a final result carrying the V2TIMMessage.
     */
    interface MessageSendCallback {
        fun onCallback(code: Int, msg: String, v2TIMMessage: V2TIMMessage)
        fun onProgress(progress: Int)
    }

    interface RoomInfoListCallback {
        fun onRoomInfoList(code: Int, msg: String, roomInfoList: List<RoomModels.TXRoomInfo2>)
    }
}
