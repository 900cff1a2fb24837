/*
 * Declares the form-encoded POST endpoints of the "h5" server as a Retrofit service interface.
 * They cover visitor tokens, task and welfare pages, sign-in, windows, rewards, wallet and
 * disclaimers. Each method only builds an unexecuted Call, and the caller executes it. The
 * response body is converted into an ApiResponse wrapping the named entity. Parameters are sent
 * under the exact key in their @Field annotation, so renaming a Java parameter changes nothing on
 * the wire, but changing the key does.
 */
package app.h5.api;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.h5.data.CongratulationsEntity;
import com.albevo.sdk.business.repository.h5.data.DotEntity;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorEntity;
import com.albevo.sdk.business.repository.h5.data.H5GetVisitorTokenEntity;
import com.albevo.sdk.business.repository.h5.data.H5ShareEntity;
import com.albevo.sdk.business.repository.h5.data.ImpressForVideoEntity;
import com.albevo.sdk.business.repository.h5.data.IntegralPointBoxEntity;
import com.albevo.sdk.business.repository.h5.data.InvitedInfoEntity;
import com.albevo.sdk.business.repository.h5.data.ListenMusicRewardWindowEntity;
import com.albevo.sdk.business.repository.h5.data.PushRewordEntity;
import com.albevo.sdk.business.repository.h5.data.ReceiveRewardEntity;
import com.albevo.sdk.business.repository.h5.data.RedPacketDotEntity;
import com.albevo.sdk.business.repository.h5.data.RelifEntity;
import com.albevo.sdk.business.repository.h5.data.SignInEntity;
import com.albevo.sdk.business.repository.h5.data.TaskRewardEntity;
import com.albevo.sdk.business.repository.h5.data.TaskV2Entity;
import com.albevo.sdk.business.repository.h5.data.TopIntegralPointBoxEntity;
import com.albevo.sdk.business.repository.h5.data.VideoOverWindowEntity;
import com.albevo.sdk.business.repository.h5.data.WalletEntity;
import com.albevo.sdk.business.repository.h5.data.WelfarePageTaskEntity;
import com.albevo.sdk.business.repository.h5.datav3.MiniRefreshEntity;
import com.albevo.sdk.business.repository.h5.datav3.TaskV3Entity;
import com.albevo.sdk.business.repository.h5.datav3.TaskV3GlobalReadPackageEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Server(name = "h5")
public interface H5Api {
    @FormUrlEncoded
    @POST("/api/Visitor/GetToken")
    Call<ApiResponse<H5GetVisitorTokenEntity>> getVisitorToken(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/Visitor/CheckNewVisitor")
    Call<ApiResponse<H5GetVisitorEntity>> checkNewVisitor(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/task/get_task_page_info")
    Call<ApiResponse<TaskV2Entity>> getTaskPageInfo(
            @Field("ky_ignore") String ignore
    );

    /**
     * This endpoint sends task_type with an underscore, while the /api/welfare endpoints below use
     * taskType, and the server sees the keys exactly as written. receiveTaskRewardPush posts to
     * this same path and field but parses the reply as PushRewordEntity.
     */
    @FormUrlEncoded
    @POST("/api/task/receive_reward")
    Call<ApiResponse<ReceiveRewardEntity>> receiveTaskReward(@Field("task_type") String taskType);

    @FormUrlEncoded
    @POST("/api/me/wallet")
    Call<ApiResponse<WalletEntity>> getWallet(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/task/get_sign_in_list")
    Call<ApiResponse<SignInEntity>> getSignInList(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/ad/impress_for_video")
    Call<ApiResponse<ImpressForVideoEntity>> impressForVideo(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/invite/get_share_info")
    Call<ApiResponse<H5ShareEntity>> getShareInfo(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/task/clock_sign_in")
    Call<ApiResponse<IntegralPointBoxEntity>> clockSignIn(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/task/incrClockSignInVideoTimes")
    Call<ApiResponse<Object>> increaseClockSignInVideoTimes(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/task/GetClockSignIn")
    Call<ApiResponse<TopIntegralPointBoxEntity>> getClockSignIn(
            @Field("ky_ignore") String ignore
    );

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * slash-prefixed paths elsewhere replace that base path instead.
     */
    @FormUrlEncoded
    @POST("api/fission/getInvitedInfoForWindow")
    Call<ApiResponse<InvitedInfoEntity>> getInvitedInfo(
            @Field("ky_ignore") String ignore
    );

    /**
     * getWindowsStatus hits this same path. This variant sends a page field and decodes the data
     * into ListenMusicRewardWindowEntity.
     */
    @FormUrlEncoded
    @POST("/api/window/windows")
    Call<ApiResponse<ListenMusicRewardWindowEntity>> getWindows(
            @Field("page") String page
    );

    /**
     * This is the same endpoint as getWindows but without page, and the response data is left
     * untyped as Object, so callers have to interpret it themselves.
     */
    @FormUrlEncoded
    @POST("/api/window/windows")
    Call<ApiResponse<Object>> getWindowsStatus(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/window/markWindowsShow")
    Call<ApiResponse<Object>> markWindowsShow(
            @Field("window_type") String windowType
    );

    @FormUrlEncoded
    @POST("/api/welfare/getDot")
    Call<ApiResponse<DotEntity>> getDot(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/welfare/getTilesGlobalReadPackage")
    Call<ApiResponse<TaskV3GlobalReadPackageEntity>> getTilesGlobalReadPackage(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/welfare/MyWelfare")
    Call<ApiResponse<TaskV3Entity>> getMyWelfare(
            @Field("ky_ignore") String ignore
    );

    @FormUrlEncoded
    @POST("/api/welfare/GetWelfarePageTask")
    Call<ApiResponse<WelfarePageTaskEntity>> getWelfarePageTask(
            @Field("page") String page
    );

    /**
     * GetReward and TaskProgress take the same taskType key. GetReward decodes into
     * TaskRewardEntity, while TaskProgress leaves its data as Object.
     */
    @FormUrlEncoded
    @POST("/api/welfare/GetReward")
    Call<ApiResponse<TaskRewardEntity>> getReward(
            @Field("taskType") String taskType
    );

    @FormUrlEncoded
    @POST("/api/welfare/TaskProgress")
    Call<ApiResponse<Object>> getTaskProgress(
            @Field("taskType") String taskType
    );

    @FormUrlEncoded
    @POST("/api/welfare/GetWelfareDot")
    Call<ApiResponse<RedPacketDotEntity>> getWelfareDot(
            @Field("page") String page
    );

    /**
     * The int is sent in its string form, so id 7 is posted as id=7.
     */
    @FormUrlEncoded
    @POST("/api/welfare/getListenMusicReward")
    Call<ApiResponse<TaskRewardEntity>> getListenMusicReward(
            @Field("id") int id
    );

    @FormUrlEncoded
    @POST("/api/welfare/GetOneTask")
    Call<ApiResponse<MiniRefreshEntity>> getOneTask(
            @Field("taskType") String taskType
    );

    @FormUrlEncoded
    @POST("/api/config/video_window")
    Call<ApiResponse<VideoOverWindowEntity>> getVideoWindow(
            @Field("ky_ignore") String ignore
    );

    /**
     * All three values are posted as separate form fields. Retrofit leaves a field out of the body
     * when its argument is null.
     */
    @FormUrlEncoded
    @POST("/api/common/getRewardModule")
    Call<ApiResponse<CongratulationsEntity>> getRewardModule(
            @Field("type") String type,
            @Field("rewardType") String rewardType,
            @Field("businessName") String businessName
    );

    /**
     * The request is identical to receiveTaskReward and only the response type differs, so pick
     * the method by which model the caller needs.
     */
    @FormUrlEncoded
    @POST("/api/task/receive_reward")
    Call<ApiResponse<PushRewordEntity>> receiveTaskRewardPush(@Field("task_type") String taskType);


    /**
     * Both disclaimer calls key on name. CheckDisclaimer decodes into RelifEntity, while
     * MarkDisclaimer leaves its data as Object.
     */
    @FormUrlEncoded
    @POST("/api/Common/MarkDisclaimer")
    Call<ApiResponse<Object>> markDisclaimer(@Field("name") String name);

    @FormUrlEncoded
    @POST("/api/Common/CheckDisclaimer")
    Call<ApiResponse<RelifEntity>> checkDisclaimer(@Field("name") String name);
}
