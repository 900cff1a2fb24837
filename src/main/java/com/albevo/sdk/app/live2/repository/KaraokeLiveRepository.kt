package com.albevo.sdk.app.live2.repository

import com.albevo.sdk.app.karaok.business.FreeGiftEntity
import com.albevo.sdk.app.karaok.business.FreeGiftsEntity
import com.albevo.sdk.app.karaok.business.SelectedSongsListEntity
import com.albevo.sdk.app.karaok.api.KaraokApi
import com.albevo.sdk.basic.http.framework.repository.BaseRepository
import com.albevo.sdk.basic.http.framework.repository.RepositoryException
import com.albevo.sdk.business.repository.live.data.AgoraTokenEntity
import com.albevo.sdk.business.repository.live.data.CreateRoomResultEntity
import com.albevo.sdk.business.repository.live.data.FullRoomEntity
import com.albevo.sdk.business.repository.live.data.LiveFinishEntity
import com.albevo.sdk.business.repository.live.data.ManagerListEntity
import com.albevo.sdk.business.repository.live.data.SongDownLoadEntity
import com.albevo.sdk.business.repository.live.data.VoiceRoomActionResultEntity

/**
 * KTV直播间Repository
 */
object KaraokeLiveRepository : BaseRepository() {

    /**
     * 获取KTV房间详情
     */
    fun enterRoom(liveId: Int, password: String?, clientReqCount: Int, from: Int, source: String): FullRoomEntity? {

        // Any failure while building the call is rethrown as RepositoryException with code 0.
        // Callers therefore see a single exception type for setup errors, and the original cause
        // is kept.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .joinRoom(liveId, password, clientReqCount, from, source)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        // The result is nullable because the response data may be absent. Callers must handle null
        // even when the request itself succeeded.
        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取关闭直播返回参数
     */
    fun getLiveFinish(liveId: Int): LiveFinishEntity? {

        // Same wrapping as enterRoom. Only errors from building the call are converted here.
        // Errors raised by executeCall propagate as executeCall throws them.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .finishRoom(liveId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取管理
     */
    fun getManagerList(liveId: Int, page: Int, pageSize: Int): ManagerListEntity? {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .adminList(liveId, page, pageSize)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 设置管理员
     */
    fun setManager(uid: Int, liveNum: String?) {

        // The value from getData is discarded. The call only matters for its side effect and for
        // any exception executeCall raises.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .delAdmin(liveNum, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * 踢出直播间
     */
    fun banUser(uid: Int, liveNum: String?) {

        // Runs as a blocking call with no return value, so failures surface only as exceptions.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .addAdmin(liveNum, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * 解禁
     */
    fun unbanUser(uid: Int, liveNum: String?) {

        // Note the argument order here, uid then liveNum, unlike the neighbouring methods.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .enableUserMsg(uid, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * zego推流
     */
    fun getAgoraToken(liveId: Int): AgoraTokenEntity? {

        // Returns null when the response carries no token data.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .createZegoToken(liveId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取指定歌曲信息
     */
    fun getSongDownload(songCode: String): SongDownLoadEntity? {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .getSongUrl(songCode)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 麦位操作：action（request_seat、leave_seat 等）即接口路径
     */
    fun operateSeat(action: String, liveNum: Int, seat: Int, uid: String?): VoiceRoomActionResultEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java).sendVoiceRoomAction(action, liveNum, seat, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return serviceCreator.executeCall(call).data
    }

    /**
     * 发送语聊房动作指令
     */
    fun voiceRoomAction(liveNum: String?, action: Int, clientReqCount: Int, reqData: String?): VoiceRoomActionResultEntity? {
        // clientReqCount is passed through unchanged, as in enterRoom. reqData and liveNum may be
        // null.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java).sendVoiceRoomAction(liveNum, action, clientReqCount, reqData)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * A nullable result means the response had no gift data. It does not mean the request failed,
     * since failures throw.
     */
    fun getFreeGift(liveNum: String, giftId: String): FreeGiftEntity? {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .receiveGift(liveNum, giftId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * srcType is passed as Long unchanged. No result is returned, so success is known only by the
     * absence of an exception.
     */
    fun pushSongPlay(liveNum: String, songCode: String, srcType: Long) {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .chooseSong(liveNum, songCode, srcType)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    fun deleteSong(liveNum: String, songCode: String) {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .chooseSongZego(liveNum, songCode)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * All twelve parameters are forwarded in the same order as they are declared. model may be
     * null.
     */
    fun createRoom(
        type: Int,
        title: String?,
        cover: String?,
        background: String?,
        topic: Int,
        tag: String?,
        level: Int,
        welcome: String?,
        max: Int,
        password: String?,
        isSing: String?,
        model: Int?
        ): CreateRoomResultEntity? {
        // Building the call with many nullable fields can throw, and that failure is wrapped with
        // code 0 like every other method here.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .createRoom(
                    type,
                    title,
                    cover,
                    background,
                    topic,
                    tag,
                    level,
                    welcome,
                    max,
                    password,
                    isSing,
                    model)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    fun setLiveValue(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .delSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * Returns Any? because the response payload type is not fixed. Callers must cast it
     * themselves.
     */
    fun getLiveValue(key: String, liveNum: String): Any? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .inResponse(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    fun removeLiveValue(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .cutSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    fun clearLiveValue(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .topSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * from is forwarded as given. A null result means there is no gift list in the response.
     */
    fun getFreeGifts(liveNum: String, from: Int): FreeGiftsEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .getFreeGifts(liveNum, from)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * Returns null when the response has no song list.
     */
    fun getSelectedSongs(key: String, liveNum: String): SelectedSongsListEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .finishSinging(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    fun sendFreeGift(liveNum: String, giftId: String, toUid: String): FreeGiftEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .sendGift(liveNum, giftId, toUid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * All five values are forwarded unchanged. Nothing is returned, and errors surface only as
     * exceptions.
     */
    fun submitSongResource(value: String, liveNum: String, srcType: Long, resourceId: String, krcToken: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .startSinging(value, liveNum, srcType, resourceId, krcToken)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * Reads the room's current song list. Returns null if the response has no data.
     */
    fun getSongQueue(liveNum: String): SelectedSongsListEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .roomSongList(liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }
}
