/*
 * Turns an incoming room message into one global dispatch per entry, and sends outgoing text to
 * the room's group chat. dispatchSignal parses the text as a list of SignalProtocol, walks each
 * protocol's actions and each action's entries, and hands every entry to LiveMsgDispatcher
 * together with a sender record built from the TXUserInfo. It then reports the raw message for
 * debug tracking. sendMessage forwards text to the group and logs only failed sends.
 */
package com.albevo.sdk.app.karaok.protocol

import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.model.base.TXUserInfo
import com.albevo.sdk.basic.live.model.base.TrtcLogger
import com.albevo.sdk.basic.utils.JsonUtils
import app.stats.RoomServiceManager
import org.json.JSONObject

object SignalDispatcher {


    fun dispatchSignal(roomId: String, message: String, userInfo: TXUserInfo) {

        // The Gson type token keeps the generic element type. If the result is null, no entry is
        // dispatched.
        val signalProtocols = JsonUtils.fromJsonType<List<SignalProtocol>?>(
            message,
            SignalListTypeToken().type
        )


        if (signalProtocols != null) {
            // A single UserInfo instance is shared by every dispatch in this call, and only params
            // changes between actions. A receiver that keeps the reference sees the last action's
            // params once the loop ends.
            val userInfoTmp = RoomModels.UserInfo()
            userInfoTmp.userId =  userInfo.userId
            userInfoTmp.userName =  userInfo.userName
            userInfoTmp.userAvatar =  userInfo.avatarURL


            for (signalProtocol in signalProtocols) {

                for (action in signalProtocol.list) {

                    // params is set before the action's entries are dispatched. An empty param
                    // gives "", and anything else gives param.toString().
                    if (action.param.isEmpty()) {
                        userInfoTmp.params = ""
                    } else {
                        userInfoTmp.params = action.param.toString()
                    }

                    // Example: actions A (two entries) and B (one entry) give three dispatchGlobal
                    // calls. The first two carry A's params and the third carries B's.
                    for (entry in action.list) {
                        LiveMsgDispatcher.dispatchGlobal(
                            entry.id,
                            entry.value.toString(),
                            userInfoTmp
                        )
                    }
                }
            }
        }

        // Tracking runs even when nothing was parsed. Any exception from building or reporting the
        // JSON is ignored, so it cannot fail the dispatch.
        try {
            val jobj = JSONObject()
            jobj.put("roomId", roomId)
            jobj.put("message", message)
            jobj.put("userInfo", userInfo.toString())
            TrackReporter.trackLiveDebug("SignalProtocol", null, "dispatch", jobj)
        } catch (e: Exception) {

        }
    }

    fun sendMessage(message: String) {
        RoomServiceManager.getInstance().sendGroupMessage(message) { code, msg ->
            logSendError(
                code,
                msg
            )
        }
    }

    /**
     * Code 0 counts as success and is not logged; any other code is logged with its message.
     */
    private fun logSendError(code: Int, msg: String?) {
        if (code != 0) {
            TrtcLogger.error("HttpResponse", "sendGroupMsg error $code msg:$msg")
        }
    }

}
