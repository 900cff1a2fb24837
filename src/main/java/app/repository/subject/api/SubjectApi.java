/*
 * Declares the subject endpoints as a Retrofit service interface. Each method maps to a POST path
 * under /Subject and returns an unexecuted Call that wraps a subject entity type in ApiResponse.
 * The form-encoded methods send their arguments as the named form fields. The list calls page with
 * a limit, and the music list and rank calls also take a last_id value passed as an int.
 */
package app.repository.subject.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.feedback.data.EmptyEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectListEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectMusicListEntity;
import com.albevo.sdk.business.repository.subject.data.SubjectRankEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubjectApi {
    /**
     * 获取推荐话题
     *
     * @param limit 每页显示的数量
     */
    @FormUrlEncoded
    @POST("/Subject/Recommend")
    Call<ApiResponse<SubjectListEntity>> getRecommendSubjects(@Field("limit") int limit);

    /**
     * 话题详情中指定单曲列表
     */
    @FormUrlEncoded
    @POST("/Subject/MusicList")
    Call<ApiResponse<SubjectMusicListEntity>> getSubjectMusicList(@Field("subjectId") String subjectId,
                                                                  @Field("sort") String sort,
                                                                  @Field("limit") int limit,
                                                                  @Field("last_id") int lastId);

    /**
     * 检查话题名字
     */
    @FormUrlEncoded
    @POST("/Subject/CheckName")
    Call<ApiResponse<EmptyEntity>> checkSubjectName(@Field("subjectName") String subjectName);

    /**
     * 获取轮播话题
     */
    @POST("/Subject/Carousel")
    Call<ApiResponse<SubjectListEntity>> getCarouselSubjects();

    /**
     * 搜索话题
     */
    @FormUrlEncoded
    @POST("/Subject/Search")
    Call<ApiResponse<SubjectListEntity>> searchSubjects(@Field("subjectName") String subjectName);

    /**
     * 话题榜单列表
     */
    @FormUrlEncoded
    @POST("/Subject/Rank")
    Call<ApiResponse<SubjectRankEntity>> getSubjectRank(@Field("last_id") int lastId,
                                                        @Field("limit") int limit);

    /**
     * 获取话题详情
     */
    @FormUrlEncoded
    @POST("/Subject/SubjectInfo")
    Call<ApiResponse<SubjectEntity>> info(@Field("subjectId") String subjectId);
}
