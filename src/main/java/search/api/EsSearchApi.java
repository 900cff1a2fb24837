package search.api;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.es.EsResponse;
import com.albevo.sdk.business.repository.search.data.SearchUsersEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * es 服务搜索
 *
 *
 */
@Server(name = "es")
public interface EsSearchApi {

    /**
     * 搜索用户（带 uid）
     *
     * @param q          搜索关键词
     * @param uid        用户 id
     * @param pageNumber 页码
     * @param pageSize   页大小
     */
    @FormUrlEncoded
    @POST("user/search")
    Call<EsResponse<SearchUsersEntity>> searchUsersByUid(@Field("q") String q, @Field("uid") String uid,
                                                         @Field("pageNumber") int pageNumber,
                                                         @Field("pageSize") int pageSize);

    /**
     * 搜索用户
     *
     * @param q          搜索关键词
     * @param pageNumber 页码
     * @param pageSize   页大小
     */
    @FormUrlEncoded
    @POST("user/search")
    Call<EsResponse<SearchUsersEntity>> searchUsers(@Field("q") String q, @Field("pageNumber") int pageNumber,
                                                    @Field("pageSize") int pageSize);

}
