/*
 * Declares two Retrofit form POST calls, follow and cancel-follow, each sending one uid string and
 * expecting ApiResponse<Void>.
 */
package app.follow.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowApi {

    @FormUrlEncoded
    @POST("/me/follow")
    Call<ApiResponse<Void>> follow(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("/me/cancelfollow")
    Call<ApiResponse<Void>> cancelFollow(@Field("uid") String uid);
}
