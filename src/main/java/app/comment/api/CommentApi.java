/*
 * Declares the Retrofit endpoints for comments, replies, likes, deletion, reports, lyrics and
 * voice comments on music and short videos. Every method only describes an HTTP POST and returns
 * an unexecuted Call wrapping ApiResponse; CommentRepository gets an implementation through
 * ServiceCreator, builds the Call and executes it. Most methods are form-encoded, so each @Field
 * becomes a name=value pair in the request body, for example page 2 of 20 comments is sent as
 * p=2&ps=20. The two voice methods send a prebuilt MultipartBody instead. Lists are paged either
 * by page number (p/ps or page/page_size) or by cursor (last_id plus limit).
 */
package app.comment.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.CommentPostedEntity;
import com.albevo.sdk.business.repository.comment.data.CommentsEntity;
import com.albevo.sdk.business.repository.comment.data.LrcEntity;
import com.albevo.sdk.business.repository.comment.data.MyFollowSingEntity;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;
import com.albevo.sdk.business.repository.comments.CommentChildEntity;
import com.albevo.sdk.business.repository.comments.CommentEntity;
import com.albevo.sdk.business.repository.comments.CommentReplyEntity;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentApi {


    /**
     * 音乐评论
     */
    @FormUrlEncoded
    @POST("/comment/list")
    Call<ApiResponse<CommentsEntity>> getMusicComments(@Field("music_code") String musicCode,
                                                       @Field("type") String type,
                                                       @Field("p") int page,
                                                       @Field("ps") int pageSize);

    /**
     * 音乐歌词
     */
    @FormUrlEncoded
    @POST("/music/lrc")
    Call<ApiResponse<LrcEntity>> getMusicLrc(@Field("music_code") String musicCode);


    /**
     * 短视频评论
     *
     * @param videoCode 短视频code
     */
    @FormUrlEncoded
    @POST("/comment/video_list")
    Call<ApiResponse<CommentsEntity>> getVideoComments(@Field("video_code") String videoCode,
                                                       @Field("type") String type,
                                                       @Field("p") int page,
                                                       @Field("ps") int pageSize);

    /**
     * 短视频歌词
     *
     * @param videoCode 短视频code
     */
    @FormUrlEncoded
    @POST("/video/lrc")
    Call<ApiResponse<LrcEntity>> getVideoLrc(@Field("video_code") String videoCode);


    /**
     * 我的跟唱
     */
    @FormUrlEncoded
    @POST("/comment/myFollowSing")
    Call<ApiResponse<MyFollowSingEntity>> getMyFollowSings(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 音乐评论点赞/取消点赞
     *
     * @param musicCode 当前的音乐ID
     * @param cid       当前点赞的评论ID
     * @param action    点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("/comment/praise")
    Call<ApiResponse<VoidEntity>> praiseMusicComment(@Field("music_code") String musicCode,
                                                     @Field("cid") String cid,
                                                     @Field("action") String action);

    /**
     * 短视频评论点赞/取消点赞
     *
     * @param videoCode 当前的短视频ID
     * @param cid       当前点赞的评论ID
     * @param action    点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("/comment/video_praise")
    Call<ApiResponse<VoidEntity>> praiseVideoComment(@Field("video_code") String videoCode,
                                                     @Field("cid") String cid,
                                                     @Field("action") String action);

    /**
     * 删除评论
     *
     * @param commentId  评论ID
     * @param sourceType 来源类型
     */
    @FormUrlEncoded
    @POST("/comment/delComment")
    Call<ApiResponse<VoidEntity>> deleteComment(@Field("comment_id") String commentId,
                                                @Field("source_type") String sourceType);


    /**
     * 评论举报
     *
     * @param content 内容
     * @param type    类型
     * @param cid     举报对象ID
     */
    @FormUrlEncoded
    @POST("/report/comment")
    Call<ApiResponse<Void>> reportComment(@Field("cid") int cid,
                                          @Field("type") int type,
                                          @Field("content") String content);


    /**
     * 评论的所有回复列表
     *
     * @param levelOneId 一级评论ID
     * @param lastId     最后加载回复的ID
     * @param limit      每页显示的条数
     */
    @FormUrlEncoded
    @POST("/comment/GetReplyList")
    Call<ApiResponse<CommentChildEntity>> getReplies(@Field("level_one_id") String levelOneId,
                                                     @Field("last_id") String lastId,
                                                     @Field("limit") int limit);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("/comment/GetContentComment")
    Call<ApiResponse<CommentEntity>> getContentComments(@Field("code") String code,
                                                        @Field("source_type") int sourceType,
                                                        @Field("type") int hasSelfComment,
                                                        @Field("last_id") String lastId,
                                                        @Field("limit") int limit);


    /**
     * 音乐回评
     *
     * @param startDuration 当前评论时间点
     * @param content       评论内容
     * @param pid           父级评论ID
     * @param musicCode     音乐code
     * @param level         评论类型
     * @param levelOneId    一级评论ID
     * @param commentType   可见范围
     */
    @FormUrlEncoded
    @POST("/comment/new")
    Call<ApiResponse<CommentReplyEntity>> postMusicReply(@Field("music_code") String musicCode,
                                                         @Field("content") String content,
                                                         @Field("pid") String pid,
                                                         @Field("start_duration") int startDuration,
                                                         @Field("level") int level,
                                                         @Field("level_one_id") String levelOneId,
                                                         @Field("comment_type") int commentType);

    /**
     * 短视频回评
     *
     * @param startDuration 当前评论时间点
     * @param content       评论内容
     * @param pid           父级评论ID
     * @param videoCode     短视频code
     * @param level         评论类型
     * @param levelOneId    一级评论ID
     * @param commentType   可见范围
     */
    @FormUrlEncoded
    @POST("/comment/video_new")
    Call<ApiResponse<CommentReplyEntity>> postVideoReply(@Field("video_code") String videoCode,
                                                         @Field("content") String content,
                                                         @Field("pid") String pid,
                                                         @Field("start_duration") int startDuration,
                                                         @Field("level") int level,
                                                         @Field("level_one_id") String levelOneId,
                                                         @Field("comment_type") int commentType);

    /**
     * 音乐评论
     *
     * @param musicCode       音乐code
     * @param content         评论内容
     * @param pid             父级评论ID
     * @param startDuration   当前评论时间点
     * @param interactiveType 可见范围
     */
    @FormUrlEncoded
    @POST("/comment/new")
    Call<ApiResponse<CommentPostedEntity>> postMusicComment(@Field("music_code") String musicCode,
                                                            @Field("content") String content,
                                                            @Field("pid") int pid,
                                                            @Field("start_duration") int startDuration,
                                                            @Field("interactive_type") int interactiveType);


    /**
     * 短视频评论
     *
     * @param videoCode       短视频code
     * @param content         评论内容
     * @param pid             父级评论ID
     * @param startDuration   当前评论时间点
     * @param interactiveType 可见范围
     */
    @FormUrlEncoded
    @POST("/comment/video_new")
    Call<ApiResponse<CommentPostedEntity>> postVideoComment(@Field("video_code") String videoCode,
                                                            @Field("content") String content,
                                                            @Field("pid") int pid,
                                                            @Field("start_duration") int startDuration,
                                                            @Field("interactive_type") int interactiveType);

    /**
     * 短视频语音评论
     */
    @POST("/comment/video_voice")
    Call<ApiResponse<CommentPostedEntity>> postVideoVoice(@Body MultipartBody body);

    /**
     * 音乐语音评论
     */
    @POST("/comment/voice")
    Call<ApiResponse<CommentPostedEntity>> postVoice(@Body MultipartBody body);

}
