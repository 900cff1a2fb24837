/*
 * Wraps the two user-search calls of EsSearchApi, one with and one without a uid, in methods that
 * return the unwrapped data. Each method builds its Call inside a try that converts any failure
 * into a RepositoryException with code 0. It then runs the Call through executeCall and returns
 * getData() from the EsResponse, not from an ApiResponse as the other repositories do. A single
 * instance is shared through getInstance.
 */
package search.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.es.EsResponse;
import com.albevo.sdk.business.repository.search.data.SearchUsersEntity;
import search.api.EsSearchApi;

import retrofit2.Call;

/**
 *
 * 搜索用户数据层
 *
 */
public class SearchUserRepository extends BaseRepository {

    /**
     * The private constructor, together with the holder below, leaves getInstance as the only way
     * to obtain an instance.
     */
    private SearchUserRepository() {
    }

    private static class Holder {
        private static SearchUserRepository instance = new SearchUserRepository();
    }

    public static SearchUserRepository getInstance() {
        return SearchUserRepository.Holder.instance;
    }

    /**
     * Search users
     *
     * @param q          search key
     * @param pageNumber page number
     * @param pageSize   page size
     * @return data
     */
    public SearchUsersEntity searchUsers(String q, int pageNumber, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<EsResponse<SearchUsersEntity>> call;
        try {
            // Only service creation and Call building are guarded. q and the paging values pass
            // through unchecked, so a zero or negative page reaches the server as given.
            call = creator.createService(EsSearchApi.class).searchUsers(q, pageNumber, pageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // Failures inside executeCall are not wrapped here and propagate unchanged.
        EsResponse<SearchUsersEntity> response = creator.executeCall(call);
        return response.getData();
    }

    /**
     * Search users
     *
     * @param q          search key
     * @param uid        user id
     * @param pageNumber page number
     * @param pageSize   page size
     * @return data
     */
    public SearchUsersEntity searchUsersByUid(String q, String uid, int pageNumber, int pageSize) {
        ServiceCreator creator = getServiceCreator();
        Call<EsResponse<SearchUsersEntity>> call;
        try {
            // Same flow as searchUsers. The one difference is the uid form field, sent between q
            // and the paging fields.
            call = creator.createService(EsSearchApi.class).searchUsersByUid(q, uid, pageNumber, pageSize);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        EsResponse<SearchUsersEntity> response = creator.executeCall(call);
        return response.getData();
    }

}
