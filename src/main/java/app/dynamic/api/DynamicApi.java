/*
 * Defines, as a Retrofit interface, the form-encoded POST endpoints under /Action/ for listing,
 * creating, liking and deleting posts, comments and replies, plus a content check. Calling a
 * method only builds a Call; nothing is sent until that Call is executed. Read endpoints return
 * ApiResponse wrapping a typed entity, while write endpoints return ApiResponse<Void>. Identifiers
 * travel as ints and refresh_time as a long, each written as decimal text in the form body.
 */
package app.dynamic.api;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.dynamic.data.DynamicCommentListEntity;
import com.albevo.sdk.business.repository.dynamic.data.DynamicLikeListEntity;
import com.albevo.sdk.business.repository.dynamic.data.DynamicListEntity;
import com.albevo.sdk.business.repository.dynamic.data.PersonalDynamicListEntity;
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicCommentDetailEntity;
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicDetailEntity;
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicReplyListEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Server(name = "ugcServer")
public interface DynamicApi {

    /**
     * 动态列表
     */
    @FormUrlEncoded
    @POST("/Action/list")
    Call<ApiResponse<DynamicListEntity>> getList(@Field("last_id") int last_id,
                                                 @Field("refresh_time") long refresh_time);

    /**
     * 获取用户动态列表
     */
    @FormUrlEncoded
    @POST("/Action/userActionList")
    Call<ApiResponse<PersonalDynamicListEntity>> getUserActionList(@Field("uid") int uid, @Field("last_id") int last_id);

    /**
     * 点赞列表
     */
    @FormUrlEncoded
    @POST("/Action/likeList")
    Call<ApiResponse<DynamicLikeListEntity>> getLikeList(@Field("act_id") int act_id, @Field("type") int type,
                                                         @Field("last_id") int last_id);

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("/Action/del")
    Call<ApiResponse<Void>> deleteAction(@Field("id") int id);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/Action/like")
    Call<ApiResponse<Void>> setLike(@Field("uid") int uid, @Field("act_id") int act_id,
                                    @Field("status") int status, @Field("type") int type);

    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("/Action/new")
    Call<ApiResponse<Void>> newAction(@Field("content") String content,
                                      @Field("img") String img);

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("/Action/commentNew")
    Call<ApiResponse<Void>> newComment(@Field("action_id") int action_id,
                                       @Field("content") String content);

    /**
     * 动态详情
     */
    @FormUrlEncoded
    @POST("/Action/detail")
    Call<ApiResponse<UserDynamicDetailEntity>> getDetail(@Field("action_id") int act_id);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("/Action/commentList")
    Call<ApiResponse<DynamicCommentListEntity>> getCommentList(@Field("action_id") int action_id,
                                                               @Field("last_id") int last_id);

    /**
     * 评论详情
     */
    @FormUrlEncoded
    @POST("/Action/commentDetail")
    Call<ApiResponse<UserDynamicCommentDetailEntity>> getCommentDetail(@Field("comment_id") int comment_id);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/Action/commentDel")
    Call<ApiResponse<Void>> deleteComment(@Field("action_id") int action_id,
                                          @Field("id") int id);

    /**
     * 回复列表
     */
    @FormUrlEncoded
    @POST("/Action/answerList")
    Call<ApiResponse<UserDynamicReplyListEntity>> getAnswerList(@Field("comment_id") int comment_id,
                                                                @Field("last_id") int last_id);

    /**
     * 删除回复
     */
    @FormUrlEncoded
    @POST("/Action/answerDel")
    Call<ApiResponse<Void>> deleteAnswer(@Field("id") int id,
                                         @Field("act_id") int act_id,
                                         @Field("type") int type);

    /**
     * 内容检查
     */
    @FormUrlEncoded
    @POST("/Action/wordsCheck")
    Call<ApiResponse<Void>> checkWords(@Field("content") String content);

    /**
     * 评论回复
     */
    @FormUrlEncoded
    @POST("/Action/answerNew")
    Call<ApiResponse<Void>> newAnswer(@Field("action_id") int action_id,
                                      @Field("comment_id") int comment_id,
                                      @Field("answer_id") int answer_id,
                                      @Field("type") int type,
                                      @Field("content") String content);
}
