/*
 * Retrofit interface whose calls a repository builds and then executes to fetch singable music,
 * each request sent as a form-encoded POST.
 */
package app.meltafen.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.meltafen.data.BgmEntity;
import com.albevo.sdk.business.repository.meltafen.data.SearchBgmEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BgmApi {

	/**
	 * Every paging field is sent as a string, so callers must convert numbers before calling.
	 */
	@FormUrlEncoded
	@POST("/musicSing/searchCanSingMusics")
	Call<ApiResponse<SearchBgmEntity>> searchSingableMusic(@Field("q") String query, @Field("page") String page, @Field("page_size") String size);

	/**
	 * Unlike the search, this list takes no page number; it is paged by lastId and limit.
	 */
	@FormUrlEncoded
	@POST("/musicSing/canSingMusics")
	Call<ApiResponse<BgmEntity>> listSingableMusic(@Field("lastId") String lastId, @Field("limit") String limit);
}
