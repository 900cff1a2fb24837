/*
 * Turns SearchApi calls into methods that return each response's data directly. Both methods take
 * the same steps: get the ServiceCreator, build the Call inside a try that wraps any failure in a
 * RepositoryException with code 0, run it with executeCall, and return getData(). One shared
 * instance serves all callers.
 */
package search.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.search.data.SearchEntity;
import com.albevo.sdk.business.repository.search.data.SearchSuggestEntity;
import search.api.SearchApi;

import retrofit2.Call;

/**
 * 搜索结果
 *
 *
 */
public class SearchRepository extends BaseRepository {

    private SearchRepository() {
    }

    /**
     * Initialization-on-demand holder: instance is created the first time getInstance touches
     * Holder, and JVM class initialization makes that happen only once, even across threads.
     */
    private static class Holder {
        private static SearchRepository instance = new SearchRepository();
    }

    public static SearchRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 搜索
     *
     * @param key 关键字
     * @param type 搜索类型
     * @param page 页数
     * @param pageSize 页大小
     * @return 搜索结果
     */
    public SearchEntity search(String key, int type, int page, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SearchEntity>> call;
        try {
            call = creator.createService(SearchApi.class).search(key, type, page, pageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // executeCall sits outside the try, so anything it throws reaches the caller unchanged
        // instead of as a code-0 RepositoryException.
        ApiResponse<SearchEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * 搜索 推荐
     *
     * @return 数据
     */
    public SearchSuggestEntity getSuggestions() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SearchSuggestEntity>> call;
        try {
            call = creator.createService(SearchApi.class).suggest();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        ApiResponse<SearchSuggestEntity> response = creator.executeCall(call);
        return response.getData();
    }

}
