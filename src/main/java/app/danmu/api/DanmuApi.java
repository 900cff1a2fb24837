/*
 * Declares two Retrofit form POST calls that both answer with ApiResponse<DanmuEntity>. One sends
 * video_code to /video/DanmuList; the other sends music_code to /comment/DanmuList.
 */
package app.danmu.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.danmu.data.DanmuEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DanmuApi {

    @FormUrlEncoded
    @POST("/video/DanmuList")
    Call<ApiResponse<DanmuEntity>> getVideoDanmuList(@Field("video_code") String code);

    @FormUrlEncoded
    @POST("/comment/DanmuList")
    Call<ApiResponse<DanmuEntity>> getMusicDanmuList(@Field("music_code") String code);
}
