/*
 * Declares the account, login, profile, social-graph, push and medal endpoints as Retrofit POST
 * calls, each wrapping its payload in ApiResponse. Methods marked @FormUrlEncoded send their
 * @Field or @FieldMap arguments as a form body. The parameterless ones, such as getProfile, logout
 * and getMyBaseInfo, post without form fields. Retrofit omits a @Field whose argument is null, so
 * passing null for a value such as an invite code leaves that field out.
 */
package app.user.api2;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.user.data.AccountEntity;
import com.albevo.sdk.business.repository.user.data.AvatarEntity;
import com.albevo.sdk.business.repository.user.data.FansFollowWrapEntity;
import com.albevo.sdk.business.repository.user.data.MedalCenterEntity;
import com.albevo.sdk.business.repository.user.data.MedalDetailEntity;
import com.albevo.sdk.business.repository.user.data.MedalDialogEntity;
import com.albevo.sdk.business.repository.user.data.OtherInfoEntity;
import com.albevo.sdk.business.repository.user.data.RecommendUsersEntity;
import com.albevo.sdk.business.repository.user.data.SmsEntity;
import com.albevo.sdk.business.repository.user.data.TokenEntity;
import com.albevo.sdk.business.repository.user.data.UserInfoEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindContentEntity;
import com.albevo.sdk.business.repository.user.data.UserThirdBindEntity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

	@FormUrlEncoded
	@POST("/passport/SmsRegisterCode")
	Call<ApiResponse<SmsEntity>> requestRegisterSmsCode(@Field("mobile") String mobile);

	@FormUrlEncoded
	@POST("/passport/WXBind")
	Call<ApiResponse<Void>> bindWechat(@Field("ext_info") String extInfo);


	@FormUrlEncoded
	@POST("/passport/SmsBindCode")
	Call<ApiResponse<SmsEntity>> requestBindSmsCode(@Field("mobile") String mobile);

	@FormUrlEncoded
	@POST("/recommendUser/users")
	Call<ApiResponse<RecommendUsersEntity>> getRecommendUsers(@Field("page") int page, @Field("page_size") int pageSize, @Field("use_page_size") int usePageSize);
	
	@FormUrlEncoded
	@POST("/passport/UnionLogin")
	Call<ApiResponse<AccountEntity>> unionLogin(@Field("site_name") String siteName, @Field("ext_info") String extInfo, @Field("invite_code") String inviteCode, @Field("sm-device-id") String smDeviceId);

	@FormUrlEncoded
	@POST("/Passport/oneTouchUnion")
	Call<ApiResponse<AccountEntity>> oneTouchUnionLogin(@Field("app_id") String appId,@Field("ticket") String ticket, @Field("site_name")String siteName, @Field("invite_code")String inviteCode, @Field("sm-device-id") String smDeviceId);
	
	@FormUrlEncoded
	@POST("/passport/callback")
	Call<ApiResponse<AccountEntity>> loginCallback(@Field("site_name") String siteName, @Field("ext_info") String extInfo, @Field("invite_code") String inviteCode);


	@FormUrlEncoded
	@POST("/me/edit")
	Call<ApiResponse<OtherInfoEntity>> editProfile(@FieldMap HashMap<String, Object> paramHashMap);

	String tokenPath = "/passport/get_token";

	@FormUrlEncoded
	@POST(tokenPath)
	Call<ApiResponse<TokenEntity>> refreshToken(@Field("refresh_token") String refreshToken, @Field("sm-device-id") String smDeviceId);


	@POST("/me/profile")
	Call<ApiResponse<UserInfoEntity>> getProfile();

	@FormUrlEncoded
	@POST("/me/avatar")
	Call<ApiResponse<AvatarEntity>> uploadAvatar(@Field("path") String path);


	@FormUrlEncoded
	@POST("/me/fanslist")
	Call<ApiResponse<FansFollowWrapEntity>> getFansList(@Field("last_id") String last_id, @Field("limit") String limit);

	@FormUrlEncoded
	@POST("/me/followlist")
	Call<ApiResponse<FansFollowWrapEntity>> getFollowList(@Field("last_id") String last_id, @Field("limit") String limit);


	@FormUrlEncoded
	@POST("/other/fanslist")
	Call<ApiResponse<FansFollowWrapEntity>> getOtherFansList(@Field("uid") String uid, @Field("last_id") String last_id, @Field("limit") String limit);

	@FormUrlEncoded
	@POST("/other/followlist")
	Call<ApiResponse<FansFollowWrapEntity>> getOtherFollowList(@Field("uid") String uid, @Field("last_id") String last_id, @Field("limit") String limit);

	@FormUrlEncoded
	@POST("/other/info")
	Call<ApiResponse<OtherInfoEntity>> getOtherInfo(@Field("uid") String uid);

	@POST("/me/thirdBindList")
	Call<ApiResponse<UserThirdBindEntity>> getThirdBindList();

	/**
	 * logOff and cancelAccount post to the same path. This one sends no form body, while
	 * cancelAccount adds a type field and declares Void rather than VoidEntity as its data type.
	 */
	@POST("/passport/UserLogOff")
	Call<ApiResponse<VoidEntity>> logOff();

	@FormUrlEncoded
	@POST("/passport/UserLogOff")
	Call<ApiResponse<Void>> cancelAccount(@Field("type") String type);

	@POST("/me/online")
	Call<ApiResponse<VoidEntity>> reportOnline();

	@FormUrlEncoded
	@POST("/passport/checkBind")
	Call<ApiResponse<AccountEntity>> checkBind(@Field("site_name") String siteName,
											   @Field("ext_info") String extInfo,
											   @Field("invite_code") String inviteCode,
											   @Field("sm-device-id") String smDeviceId);

	@FormUrlEncoded
	@POST("/passport/BindAccount")
	Call<ApiResponse<AccountEntity>> bindAccount(@Field("union_id") String unionId,
											   @Field("site_name") String siteName,
											   @Field("ext_info") String extInfo,
											   @Field("invite_code") String inviteCode,
											   @Field("sm-device-id") String smDeviceId);

	@POST("/passport/logout")
	Call<ApiResponse<VoidEntity>> logout();

	@FormUrlEncoded
	@POST("/push/report")
	Call<ApiResponse<VoidEntity>> reportPush(@Field("source") String source,
											 @Field("report_type") String reportType,
											 @Field("is_open_push") int isOpenNotify,
											 @Field("device_id") String deviceId,
											 @Field("uid") String uid,
											 @Field("brand") String brand,
											 @Field("model") String model,
											 @Field("system_version") String sysVersion,
											 @Field("app_version") String appVersion,
											 @Field("platform") String platform,
											 @Field("ready_push_type") String registerType,
											 @Field("channels") String channels,
											 @Field("cids") String cid,
											 @Field("direct_join_channels") String directJoinChannels);

	@POST("/Me/GetMyBaseInfo")
	Call<ApiResponse<AccountEntity>> getMyBaseInfo();


	@FormUrlEncoded
	@POST("/UserMedal/profile")
	Call<ApiResponse<MedalCenterEntity>> getMedalCenter(@Field("uid") String uid);

	@FormUrlEncoded
	@POST("/UserMedal/medalDetail")
	Call<ApiResponse<MedalDetailEntity>> getMedalDetail(@Field("type") String type);

	@POST("/UserMedal/getNewMedal")
	Call<ApiResponse<MedalDialogEntity>> getNewMedalDialog();

	/**
	 * Without a leading slash, Retrofit resolves this path against the base URL's own path. The
	 * other paths here start with a slash and replace the base URL's path entirely.
	 */
	@FormUrlEncoded
	@POST("me/bindThirdAccount")
	Call<ApiResponse<UserThirdBindContentEntity>> bindThirdAccount(@Field("site_name") String siteName, @Field("ext_info") String extInfo);
}
