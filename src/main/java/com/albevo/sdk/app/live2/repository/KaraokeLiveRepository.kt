/*
 * Wraps calls to the karaoke room API in methods on a singleton that reuses the serviceCreator
 * inherited from BaseRepository. Every method follows the same two steps. It first obtains a
 * KaraokApi service and builds the call inside a try block, turning any Throwable from that step
 * into a RepositoryException with code 0. It then runs the call with executeCall, outside the try,
 * and returns the response's data field. Methods with no declared return type evaluate data and
 * drop it, so callers learn of failure only through exceptions, and no state is kept between
 * calls.
 */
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
    fun enterRoom(roomNum: Int, password: String?, roomType: Int, followUid: Int, source: String): FullRoomEntity? {

        // Service creation and call building share one try, so a failure in either step ends up as
        // the same RepositoryException.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .joinRoom(roomNum, password, roomType, followUid, source)
        } catch (e: Throwable) {
            // Code 0 is used for every setup failure in this object, and the original Throwable is
            // passed along with it.
            throw RepositoryException(0, e)
        }

        // executeCall sits outside the try, so whatever it throws reaches the caller without being
        // rewrapped here; a null data field is returned as null.
        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取关闭直播返回参数
     */
    fun getLiveFinish(liveNum: Int): LiveFinishEntity? {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .finishRoom(liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取管理
     */
    fun getManagerList(liveNum: Int, lastId: Int, pageSize: Int): ManagerListEntity? {

        // lastId and pageSize are passed straight through, so paging position is kept by the
        // caller, not here.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .adminList(liveNum, lastId, pageSize)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 设置管理员
     */
    fun removeManager(liveNum: Int, uid: String?) {

        // delAdmin takes uid before liveNum, the reverse of this method's parameter order.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .delAdmin(uid, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * 设置管理员
     */
    fun addManager(liveNum: Int, uid: String?) {

        // addAdmin also takes uid first; uid may be null and is forwarded unchecked.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .addAdmin(uid, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * 解禁
     */
    fun unbanUser(liveNum: Int, uid: String?) {

        // enableUserMsg takes liveNum first, unlike the two admin calls above.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .enableUserMsg(liveNum, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        // The result is discarded, so success means only that no exception was thrown.
        serviceCreator.executeCall(call).data
    }

    /**
     * zego推流
     */
    fun getAgoraToken(liveNum: Int): AgoraTokenEntity? {

        // The request is built with createZegoToken, and its data is returned typed as
        // AgoraTokenEntity.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .createZegoToken(liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * 获取指定歌曲信息
     */
    fun getSongDownload(songCode: String): SongDownLoadEntity? {

        // songCode is forwarded unchanged to getSongUrl.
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
        // action is non-null here, while voiceRoomAction below accepts a null action; both build
        // the same sendVoiceRoomAction call.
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
    fun voiceRoomAction(action: String?, liveNum: Int, seat: Int, uid: String?): VoiceRoomActionResultEntity? {
        // action and uid may be null.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java).sendVoiceRoomAction(action, liveNum, seat, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * liveNum is a String here and in the song methods below, whereas the earlier methods take it
     * as an Int.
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
     * duration is passed as Long unchanged. No result is returned, so success is known only by the
     * absence of an exception.
     */
    fun chooseSong(liveNum: String, songCode: String, duration: Long) {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .chooseSong(liveNum, songCode, duration)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * songInfo is sent as one string to chooseSongZego, and no duration is sent, unlike
     * chooseSong.
     */
    fun chooseSongZego(liveNum: String, songInfo: String) {

        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .chooseSongZego(liveNum, songInfo)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * All twelve parameters are forwarded in the same order as they are declared. liveStartType
     * may be null.
     */
    fun createRoom(
        roomType: Int,
        liveCover: String?,
        liveName: String?,
        liveNotice: String?,
        needPush: Int,
        liveCate: String?,
        isSecret: Int,
        password: String?,
        mode: Int,
        cityCode: String?,
        location: String?,
        liveStartType: Int?
        ): CreateRoomResultEntity? {
        // The arguments are positional and several share a type, so they must match the parameter
        // order of KaraokApi.createRoom; swapping liveName and liveNotice, for example, would
        // still compile.
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .createRoom(
                    roomType,
                    liveCover,
                    liveName,
                    liveNotice,
                    needPush,
                    liveCate,
                    isSecret,
                    password,
                    mode,
                    cityCode,
                    location,
                    liveStartType)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * deleteSong, cutSong and topSong differ only in the API method they call; each takes key
     * before liveNum and returns nothing.
     */
    fun deleteSong(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .delSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * The data comes back untyped as Any?, so the caller has to check its type before using it.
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

    fun cutSong(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .cutSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * Like cutSong, any failure reaches the caller only as an exception.
     */
    fun topSong(key: String, liveNum: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .topSong(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * isResetTime is forwarded as given. A null result means there is no gift list in the response.
     */
    fun getFreeGifts(liveNum: String, isResetTime: Int): FreeGiftsEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .getFreeGifts(liveNum, isResetTime)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * Returns the same SelectedSongsListEntity type as getSongQueue, or null when the response
     * carries no data.
     */
    fun finishSinging(key: String, liveNum: String): SelectedSongsListEntity? {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .finishSinging(key, liveNum)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        return serviceCreator.executeCall(call).data
    }

    /**
     * Takes the same room and gift ids as getFreeGift plus toUid, and returns the same
     * FreeGiftEntity type.
     */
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
     * All five values are forwarded in declaration order; duration stays a Long as in chooseSong,
     * and nothing is returned.
     */
    fun startSinging(value: String, liveNum: String, duration: Long, resourceId: String, krcToken: String) {
        val call = try {
            serviceCreator.createService(KaraokApi::class.java)
                .startSinging(value, liveNum, duration, resourceId, krcToken)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }

        serviceCreator.executeCall(call).data
    }

    /**
     * Reads the song queue for liveNum and returns null when the response has no data.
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
