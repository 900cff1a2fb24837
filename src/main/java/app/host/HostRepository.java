/*
 * Fetches the host configuration by creating a HostApi service and executing its getHostConfig
 * call, returning only the data of the ApiResponse. One instance is shared through getInstance.
 */
package app.host;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.host.data.HostEntity;

import app.host.api.HostApi;
import retrofit2.Call;

public class HostRepository extends BaseRepository {

    private HostRepository() {
    }

    public static HostRepository getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static HostRepository INSTANCE = new HostRepository();
    }


    public HostEntity fetchHost() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<HostEntity>> call;
        try {
            HostApi hostApi = serviceCreator.createService(HostApi.class);
            call = hostApi.getHostConfig();
        } catch (Throwable e) {
            // Only failures while creating the service or building the call are wrapped here, with
            // code 0. Errors raised by executeCall reach the caller as it throws them.
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }


}
