/*
 * Declares form-encoded POST endpoints for acting on music, videos, users, comments and the user's
 * own items. Each method returns a Retrofit Call of an ApiResponse with VoidEntity data, so
 * callers learn only whether the request was accepted. Every parameter is sent as one form field,
 * named in its @Field annotation.
 */
package app.media.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MediaApi {

	@FormUrlEncoded
	@POST("/music/dl")
	Call<ApiResponse<VoidEntity>> downloadMusic(@Field("music_code") String musicCode);

	@FormUrlEncoded
	@POST("/me/del")
	Call<ApiResponse<VoidEntity>> delete(@Field("code") String code);

	@FormUrlEncoded
	@POST("/music/report")
	Call<ApiResponse<VoidEntity>> reportMusic(@Field("music_code") String musicCode, @Field("type") String typeIndex, @Field("content") String typeContent);

	@FormUrlEncoded
	@POST("/Music/ShareSuccess")
	Call<ApiResponse<VoidEntity>> shareMusicSuccess(@Field("music_code") String musicCode);

	@FormUrlEncoded
	@POST("/music/hate")
	Call<ApiResponse<VoidEntity>> hateMusic(@Field("music_code") String musicCode);

	@FormUrlEncoded
	@POST("/music/rm")
	Call<ApiResponse<VoidEntity>> removeMusic(@Field("music_code") String musicCode);

	@FormUrlEncoded
	@POST("/video/report")
	Call<ApiResponse<VoidEntity>> reportVideo(@Field("video_code") String videoCode, @Field("type") String typeIndex, @Field("content") String typeContent);

	@FormUrlEncoded
	@POST("/Video/ShareSuccess")
	Call<ApiResponse<VoidEntity>> shareVideoSuccess(@Field("video_code") String musicCode);

	@FormUrlEncoded
	@POST("/video/hate")
	Call<ApiResponse<VoidEntity>> hateVideo(@Field("video_code") String videoCode);

	@FormUrlEncoded
	@POST("/ReportV1/User")
	Call<ApiResponse<VoidEntity>> reportUser(@Field("uid") String uid, @Field("type") String typeIndex, @Field("content") String typeContent);

	@FormUrlEncoded
	@POST("/ReportV1/Comment")
	Call<ApiResponse<VoidEntity>> reportComment(@Field("cid") String cid, @Field("type") String typeIndex, @Field("content") String typeContent);
}
