/*
 * Declares the Retrofit endpoints for user matching: initial match info, a matched user and that
 * user's relations, starting and cancelling a match, and updating match preferences. Each method
 * only builds a Call, and nothing is sent until a caller executes it. The response is read as an
 * ApiResponse that wraps the named entity, or Void where no payload is used. Methods with
 * parameters are form-encoded, and each argument becomes one form field under the name in its
 * Field annotation.
 */
package app.match.api2;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.match.data.MatchUserInfoEntity;
import com.albevo.sdk.business.repository.match.data.MatchUserRelationListEntity;
import com.albevo.sdk.business.repository.match.data.UserMatchInitInfoEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Server(name = "liveServer")
public interface MatchService {

    /**
     * 获取匹配初始化信息
     *
     * @return 匹配信息
     */
    @POST("/Match/initMatchInfo")
    Call<ApiResponse<UserMatchInitInfoEntity>> initMatchInfo();

    /**
     * 获取匹配人员信息
     *
     * @param uid 匹配用户id
     * @return 匹配人员信息
     */
    @FormUrlEncoded
    @POST("/Match/GetMatchUserInfo")
    Call<ApiResponse<MatchUserInfoEntity>> getMatchUserInfo(
            @Field("matchUserId") String uid
    );

    /**
     * Both ids are sent as plain strings: the main id as matchUid and the others together in the
     * single matchUids field, whose format is left to the caller.
     */
    @FormUrlEncoded
    @POST("/Match/GetMatchUserRelation")
    Call<ApiResponse<MatchUserRelationListEntity>> getMatchUserRelations(
            @Field("matchUid") String mainUid,
            @Field("matchUids") String uids
    );

    /**
     * 匹配
     *
     * @param screen 筛选条件
     * @return Void
     */
    @FormUrlEncoded
    @POST("/Match/startMatch")
    Call<ApiResponse<Void>> startMatch(
            @Field("screen") int screen
    );

    /**
     * 取消匹配
     *
     * @return Void
     */
    @POST("/Match/cancelMatch")
    Call<ApiResponse<Void>> cancelMatch();

    /**
     * 设置匹配地址
     *
     * @return Void
     */
    @FormUrlEncoded
    @POST("/Match/setMatchInfo")
    Call<ApiResponse<Void>> setMatchLocation(
            @Field("province") String province,
            @Field("city") String city
    );

    /**
     * Posts to the same setMatchInfo path as setMatchLocation but with only the sex field, so each
     * setter sends just the preference it changes.
     */
    @FormUrlEncoded
    @POST("/Match/setMatchInfo")
    Call<ApiResponse<Void>> setMatchSex(
            @Field("sex") int sex
    );


    @FormUrlEncoded
    @POST("/Match/setMatchInfo")
    Call<ApiResponse<Void>> setMatchAgeGroup(
            @Field("age_group") int ageGroup
    );

    @FormUrlEncoded
    @POST("/Match/setMatchInfo")
    Call<ApiResponse<Void>> setMatchSignature(
            @Field("signature") String signature
    );

    @FormUrlEncoded
    @POST("/Match/setMatchInfo")
    Call<ApiResponse<Void>> setMatchHobby(
            @Field("hobby") String hobby
    );
}
