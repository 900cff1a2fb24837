/*
 * Declares the Retrofit endpoints for karaoke live rooms: creating, joining and finishing rooms,
 * seat actions, song queue and singing steps, room admins, a media token and free gifts. Every
 * method is a form-encoded POST whose parameters become named form fields. Each returns an
 * unstarted Call of KaraokResponse, so nothing is sent until the caller executes or enqueues it.
 * Retrofit leaves out a field whose value is null, so nullable parameters can be dropped from a
 * request. The room number is an Int for room, seat, admin and token calls but a String for song
 * and gift calls, so callers must convert it to match.
 */
package com.albevo.sdk.app.karaok.api

import com.albevo.sdk.app.karaok.business.FreeGiftEntity
import com.albevo.sdk.app.karaok.business.FreeGiftsEntity
import com.albevo.sdk.app.karaok.business.SelectedSongsListEntity
import com.albevo.sdk.basic.http.framework.repository.http.Server
import com.albevo.sdk.basic.http.servers.config.karaok.KaraokResponse
import com.albevo.sdk.business.repository.live.data.AgoraTokenEntity
import com.albevo.sdk.business.repository.live.data.CreateRoomResultEntity
import com.albevo.sdk.business.repository.live.data.FullRoomEntity
import com.albevo.sdk.business.repository.live.data.LiveFinishEntity
import com.albevo.sdk.business.repository.live.data.ManagerListEntity
import com.albevo.sdk.business.repository.live.data.SongDownLoadEntity
import com.albevo.sdk.business.repository.live.data.VoiceRoomActionResultEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

@Server(name = "karaokServer")
interface KaraokApi {

    /**
     * Sends twelve fields. liveStartType is the only nullable Int, so passing null omits
     * live_start_type. Null String? fields are dropped the same way. need_push and is_secret are
     * sent as Int values, not booleans.
     */
    @POST("/Room/createLiveSession")
    @FormUrlEncoded
    fun createRoom(
        @Field("room_type")
        roomType: Int,
        @Field("live_cover")
        liveCover: String?,
        @Field("live_name")
        liveName: String?,
        @Field("live_notice")
        liveNotice: String?,
        @Field("need_push")
        needPush: Int,
        @Field("live_cate")
        liveCate: String?,
        @Field("is_secret")
        isSecret: Int,
        @Field("password")
        password: String?,
        @Field("mode")
        mode: Int,
        @Field("city_code")
        cityCode: String?,
        @Field("location")
        location: String?,
        @Field("live_start_type")
        liveStartType: Int?
    ): Call<KaraokResponse<CreateRoomResultEntity>>

    /**
     * password is left out when null. source is non-null, so it is always sent. The reply is
     * parsed as FullRoomEntity.
     */
    @POST("/Room/joinLiveSession")
    @FormUrlEncoded
    fun joinRoom(
        @Field("room_num")
        roomNum: Int,
        @Field("password")
        password: String?,
        @Field("room_type")
        roomType: Int,
        @Field("follow_uid")
        followUid: Int,
        @Field("source")
        source: String
    ): Call<KaraokResponse<FullRoomEntity>>

    /**
     * Identifies the room by live_num, while joinRoom sends room_num.
     */
    @POST("/Room/finishLiveSession")
    @FormUrlEncoded
    fun finishRoom(
        @Field("live_num")
        liveNum: Int
    ): Call<KaraokResponse<LiveFinishEntity>>

    /**
     * Has no fixed path: the url argument supplies the endpoint. This lets one method serve any
     * endpoint that takes the live_num, seat and uid form fields. uid is dropped when null.
     */
    @POST
    @FormUrlEncoded
    fun sendVoiceRoomAction(
        @Url url: String?, @Field("live_num") liveNum: Int, @Field("seat") seat: Int, @Field("uid") uid: String?
    ): Call<KaraokResponse<VoiceRoomActionResultEntity>>

    /**
     * Sends the song as a single song_info string. chooseSong instead sends song_code and a Long
     * duration. Both parse no data (Void).
     */
    @POST("/Ktv/chooseSongZego")
    @FormUrlEncoded
    fun chooseSongZego(
        @Field("live_num") liveNum: String,
        @Field("song_info") songInfo: String
    ): Call<KaraokResponse<Void>>

    @POST("/Ktv/chooseSong")
    @FormUrlEncoded
    fun chooseSong(
        @Field("live_num") liveNum: String,
        @Field("song_code") songCode: String,
        @Field("duration") duration: Long,
    ): Call<KaraokResponse<Void>>

    /**
     * Every Ktv call from here to topSong pairs a value string with live_num. startSinging also
     * sends duration, resource_id and krc_token, all non-null, so all five fields are always
     * present.
     */
    @POST("/Ktv/startSinging")
    @FormUrlEncoded
    fun startSinging(
        @Field("value") value: String,
        @Field("live_num") liveNum: String,
        @Field("duration") duration: Long,
        @Field("resource_id") resourceId: String,
        @Field("krc_token") krcToken: String
    ): Call<KaraokResponse<Void>>

    /**
     * This is the only value-plus-live_num call whose reply is parsed as SelectedSongsListEntity.
     */
    @POST("/Ktv/finishSinging")
    @FormUrlEncoded
    fun finishSinging(
        @Field("value") value: String,
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<SelectedSongsListEntity>>

    /**
     * KaraokResponse<Any> leaves the data untyped for inResponse, cutSong, delSong and topSong, so
     * callers must cast any payload themselves.
     */
    @POST("/Ktv/inResponse")
    @FormUrlEncoded
    fun inResponse(
        @Field("value") value: String,
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<Any>>

    @POST("/Ktv/cutSong")
    @FormUrlEncoded
    fun cutSong(
        @Field("value") value: String,
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<Any>>

    /**
     * Sends only live_num. The reply uses the same SelectedSongsListEntity type as finishSinging.
     */
    @POST("/Ktv/roomSongList")
    @FormUrlEncoded
    fun roomSongList(
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<SelectedSongsListEntity>>

    @POST("/Ktv/delSong")
    @FormUrlEncoded
    fun delSong(
        @Field("value") value: String,
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<Any>>

    @POST("/Ktv/topSong")
    @FormUrlEncoded
    fun topSong(
        @Field("value") value: String,
        @Field("live_num") liveNum: String
    ): Call<KaraokResponse<Any>>

    /**
     * Putting FormUrlEncoded before POST behaves the same as the reverse order. Only song_code is
     * sent, and the reply is parsed as SongDownLoadEntity.
     */
    @FormUrlEncoded
    @POST("/Ktv/getSongUrl")
    fun getSongUrl(
        @Field("song_code") songCode: String

    ): Call<KaraokResponse<SongDownLoadEntity>>

    /**
     * addAdmin sends admin_uids while delAdmin sends admin_uid, so the two field names are not
     * interchangeable. A null uid drops the field entirely.
     */
    @FormUrlEncoded
    @POST("/Operation/addAdmin")
    fun addAdmin(
        @Field("admin_uids") uid: String?,
        @Field("live_num") liveNum: Int
    ): Call<KaraokResponse<Void>>

    @FormUrlEncoded
    @POST("/Operation/delAdmin")
    fun delAdmin(
        @Field("admin_uid") uid: String?,
        @Field("live_num") liveNum: Int
    ): Call<KaraokResponse<Void>>

    /**
     * live_num, last_id and limit are all non-null Ints and always sent.
     */
    @FormUrlEncoded
    @POST("/Operation/adminList")
    fun adminList(
        @Field("live_num") liveNum: Int, @Field("last_id") lastId: Int, @Field("limit") limit: Int
    ): Call<KaraokResponse<ManagerListEntity>>

    @POST("/Operation/enableUserMsg")
    @FormUrlEncoded
    fun enableUserMsg(
        @Field("live_num") liveNum: Int, @Field("uid") uid: String?
    ): Call<KaraokResponse<Void>>

    /**
     * Takes the Int room number and parses the reply as AgoraTokenEntity.
     */
    @POST("/Live/CreateZegoToken")
    @FormUrlEncoded
    fun createZegoToken(
        @Field("live_num") liveNum: Int
    ): Call<KaraokResponse<AgoraTokenEntity>>

    /**
     * is_reset_time is sent as an Int. The room number here is a String.
     */
    @POST("/freeGift/User")
    @FormUrlEncoded
    fun getFreeGifts(
        @Field("live_num") liveNum: String,
        @Field("is_reset_time") isResetTime: Int
    ): Call<KaraokResponse<FreeGiftsEntity>>

    /**
     * receiveGift and sendGift both parse a FreeGiftEntity. sendGift additionally requires
     * receive_uid.
     */
    @POST("/freeGift/ReceiveGift")
    @FormUrlEncoded
    fun receiveGift(
        @Field("live_num") liveNum: String,
        @Field("free_gift_id") freeGiftId: String
    ): Call<KaraokResponse<FreeGiftEntity>>

    @POST("/freeGift/sendGift")
    @FormUrlEncoded
    fun sendGift(
        @Field("live_num") liveNum: String,
        @Field("free_gift_id") freeGiftId: String,
        @Field("receive_uid") receiveUid: String
    ): Call<KaraokResponse<FreeGiftEntity>>
}
