/*
 * Declares two Retrofit POST calls that SearchRepository unwraps. One is a form-encoded search
 * whose Java parameters go out as q, type, page and page_size; note that key is sent as q. The
 * other is a suggest call with no fields.
 */
package search.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.search.data.SearchEntity;
import com.albevo.sdk.business.repository.search.data.SearchSuggestEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    @FormUrlEncoded
    @POST("/q/search")
    Call<ApiResponse<SearchEntity>> search(@Field("q") String key,
                                           @Field("type") int type,
                                           @Field("page") int page,
                                           @Field("page_size") int pageSize);

    /**
     * 搜索推荐
     */
    @POST("/q/suggest")
    Call<ApiResponse<SearchSuggestEntity>> suggest();

}
