/*
 * Creates a karaoke room on a work-pool task and reports the outcome to a RoomCreateCallback. A
 * cover given as a local path is first uploaded to cloud storage, and the returned path is used in
 * its place. The room is then created through the session's karaoke service. closeRoom closes a
 * room on the same pool and sends nothing back to the view.
 */
package com.albevo.sdk.app.karaok.room.live

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.room.createroom.RoomCreateCallback
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.live.model.UserBrief
import com.albevo.sdk.business.filecloud.HttpFileManager
import app.live.base.AppContext

class CreateRoomPresenter(val view: RoomCreateCallback) : MvpPresenter() {

    /**
     * On success the view gets the created room together with the label it was created with; any
     * exception thrown inside the task reaches roomCreateFailed instead.
     */
    fun createRoom(
        context: Context,
        coverPath: String,
        roomName: String,
        notice: String,
        label: String,
        needPush: Boolean,
        password: String,
        adaptPosition: Int,
        liveStartType: Int?
    ) {
        getWorkPool()
            .submit {
                //上传封面
                val realCoverPath =
                    if (coverPath.startsWith("http://") || coverPath.startsWith("https://")) {
                        coverPath
                    } else {
                        // a local file is uploaded first and replaced by the returned path
                        val params = AppContext.getInstance().session.cloudStorage.getCredential(COVER_TYPE)
                        try {
                            HttpFileManager.getInstance(context).uploadFile(params, coverPath)
                        } catch (e: ClientException) {
                            throw BusinessException(-1, context.resources.getString(R.string.cover_upload_failed))
                        } catch (e: ServiceException) {
                            throw BusinessException(-1, context.resources.getString(R.string.cover_upload_failed))
                        }
                    }
                // needPush is sent as 1 or 0; the fixed "0" and "" arguments are sent for every
                // room created here. A non-empty password locks the room.
                AppContext.getInstance().session.karaokeService.createRoom(
                    realCoverPath, roomName, if (needPush) 1 else 0, label, notice, "0", "", liveStartType, password
                )
            }
            .onSuccess { room: UserBrief -> view.roomCreated(room, label) }
            .onError {
                view.roomCreateFailed(it)
                false
            }
            .apply()
    }

    /**
     * Only submit and apply are chained, so neither success nor failure of the close reaches the
     * view.
     */
    fun closeRoom(roomId: Int) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.karaokeService.closeRoom(roomId)
                null
            }
            .apply()
    }

    companion object {
        /**
         * Credential type key passed to getCredential for cover uploads.
         */
        const val COVER_TYPE = "cover"
    }
}
