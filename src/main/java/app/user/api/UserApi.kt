/*
 * Declares the Retrofit endpoints for avatar, report, blacklist, medal, gift wall and version
 * requests, each returning an unexecuted Call that wraps an ApiResponse of its payload type. The
 * interface holds no state; UserRepository gets an implementation through createService and passes
 * each Call to execute. Form-encoded methods send each @Field argument as a form body parameter.
 * checkNewVersion takes no fields and so leaves out @FormUrlEncoded, which Retrofit rejects on a
 * method with no @Field. Endpoints typed ApiResponse<Any> carry no payload that UserRepository
 * reads.
 */
package app.user.api

import com.albevo.sdk.basic.http.framework.repository.http.Server
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse
import com.albevo.sdk.business.repository.main.data.ContactsEntity
import com.albevo.sdk.business.repository.main.data.DisguisesEntity
import com.albevo.sdk.business.repository.main.data.GiftWallEntity
import com.albevo.sdk.business.repository.main.data.NewVersionEntity
import com.albevo.sdk.business.repository.user.data.AvatarEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Associates this interface with the server name liveServer through the SDK's Server annotation.
 * Every path begins with a slash, so Retrofit resolves it against the root of the base URL's host
 * and drops any path segment that the base URL carries.
 */
@Server(name = "liveServer")
interface UserApi {

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("/user/avatarEdit")
    fun updateAvatar(@Field("path") path: String): Call<ApiResponse<AvatarEntity>>

    /**
     * 举报用户
     */
    @FormUrlEncoded
    @POST("/user/reportUser")
    fun reportUser(@Field("uid") uid: String): Call<ApiResponse<Any>>

    /**
     * 移出黑名单
     */
    @FormUrlEncoded
    @POST("/user/blackListDel")
    fun removeFromBlackList(@Field("uid") uid: String): Call<ApiResponse<Any>>

    /**
     * 获取勋章列表
     */
    @FormUrlEncoded
    @POST("/user/getDisguise")
    fun getDisguise(@Field("page") page:Int):Call<ApiResponse<DisguisesEntity>>

    /**
     * 更新勋章
     */
    @FormUrlEncoded
    @POST("/user/installUserPendant")
    fun installPendant(@Field("disguiseId") disguiseId: Int) : Call<ApiResponse<Any>>

    /**
     * 获取礼物墙
     */
    @FormUrlEncoded
    @POST("/user/gifts")
    fun getGiftWall(@Field("uid") uid: String):Call<ApiResponse<GiftWallEntity>>

    /**
     * 获取版本信息
     */
    @POST("/version/check")
    fun checkNewVersion():Call<ApiResponse<NewVersionEntity>>

    /**
     * 获取黑名单
     */
    @FormUrlEncoded
    @POST("/user/getBlackList")
    fun getBlackList(@Field("lastId") lastId: String):Call<ApiResponse<ContactsEntity>>

    /**
     * 加入黑名单
     */
    @FormUrlEncoded
    @POST("/user/blackListAdd")
    fun addToBlackList(@Field("uid") uid: String):Call<ApiResponse<Any>>
}
