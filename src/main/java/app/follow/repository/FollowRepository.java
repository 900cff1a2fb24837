/*
 * Exposes FollowApi's two calls through one shared instance, created lazily by a holder class.
 * Both methods build the Call inside a try that turns any Throwable into RepositoryException with
 * code 0. They then run executeCall outside that try and drop the response.
 */
package app.follow.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;

import app.follow.api.FollowApi;
import retrofit2.Call;

public class FollowRepository extends BaseRepository {
    private FollowRepository() {
    }

    public static FollowRepository getInstance() {
        return FollowRepository.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static FollowRepository INSTANCE = new FollowRepository();
    }


    /**
     * uid stays a String all the way to the form field, with no format check before sending.
     */
    public void cancelFollow(String uid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = creator.createService(FollowApi.class).cancelFollow(uid);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }

    public void follow(String uid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = creator.createService(FollowApi.class).follow(uid);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }
}
