/*
 * Declares the Retrofit POST calls behind FeedbackRepository: feedback submission and its reasons,
 * a banner, a ring-existence check, and actions keyed by music or video codes. Every call returns
 * ApiResponse, and the calls that only signal completion use EmptyEntity as their payload.
 */
package app.feedback.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.feedback.data.EmptyEntity;
import com.albevo.sdk.business.repository.feedback.data.FeedbackBannerEntity;
import com.albevo.sdk.business.repository.feedback.data.FeedbackEntity;
import com.albevo.sdk.business.repository.feedback.data.RingResultEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {

    @POST("/Feedback/getFeedbackBanner")
    Call<ApiResponse<FeedbackBannerEntity>> getFeedbackBanner();

    @FormUrlEncoded
    @POST("/feedback/commonfeedback")
    Call<ApiResponse<EmptyEntity>> submitFeedback(@Field("type") String type, @Field("content") String content, @Field("contact") String contact);

    @FormUrlEncoded
    @POST("/feedback/getresourcereasons")
    Call<ApiResponse<FeedbackEntity>> getFeedbackReasons(@Field("category") String category);

    @FormUrlEncoded
    @POST("/me/music/top")
    Call<ApiResponse<EmptyEntity>> setMusicTop(@Field("music_code") String musicCode,
                                               @Field("operate") String operate);

    @FormUrlEncoded
    @POST("/Music/CheckRingExist")
    Call<ApiResponse<RingResultEntity>> checkRingExist(@Field("music_name") String musicName);

    /**
     * Posts the video code to /video/dl, as MediaApi.downloadMusic does for music at /music/dl.
     */
    @FormUrlEncoded
    @POST("/video/dl")
    Call<ApiResponse<EmptyEntity>> downloadVideo(@Field("video_code") String code);

    @FormUrlEncoded
    @POST("/music/mv_not_match")
    Call<ApiResponse<EmptyEntity>> reportMvMismatch(@Field("music_code") String code);

    /**
     * The field order is type, content, resource_type, resource_code, and FeedbackRepository
     * passes its arguments in that same order. Swapping two of these String parameters would still
     * compile but would send values under the wrong names.
     */
    @FormUrlEncoded
    @POST("/feedback/resourcefeedback")
    Call<ApiResponse<EmptyEntity>> submitResourceFeedback(@Field("type") String type, @Field("content") String content, @Field("resource_type") String resourceType, @Field("resource_code") String code);

}
