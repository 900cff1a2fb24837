/*
 * Declares a Retrofit GET of /config.json on the "mainServer" server, returning the host
 * configuration inside an ApiResponse.
 */
package app.host.api;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.host.data.HostEntity;

import retrofit2.Call;
import retrofit2.http.GET;

@Server(name = "mainServer")
public interface HostApi {


    @GET("/config.json")
    Call<ApiResponse<HostEntity>> getHostConfig();

}
