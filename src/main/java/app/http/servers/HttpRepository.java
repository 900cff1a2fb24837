/*
 * Builds one Retrofit service per repository and runs its calls synchronously. createService
 * resolves the HttpServer named by the class's Server annotation through ServerConfig's server
 * factory, builds the service once with double-checked locking and keeps the server. executeCall
 * then uses that server's ResponseCallback to turn a call's response or error into data, so
 * createService must run first.
 */
package app.http.servers;

import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.framework.repository.http.HttpClientConfig;
import com.albevo.sdk.basic.http.framework.repository.http.HttpServer;
import com.albevo.sdk.basic.http.framework.repository.http.ResponseCallback;
import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.framework.repository.http.ServerComponents;

import com.albevo.sdk.basic.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class HttpRepository implements ServiceCreator {
    private HttpServer server;

    /**
     * volatile so a thread that sees it non-null in the unlocked check also sees the fully built
     * service.
     */
    private volatile Object service;

    // The annotation's value wins; its name is the fallback
    private String getServerName(Class<?> cls) {
        String serverName = null;
        Server server = cls.getAnnotation(Server.class);
        if (server == null) {
            return null;
        }

        serverName = server.value();

        if (StringUtils.isEmpty(serverName)) {
            serverName = server.name();
        }
        return serverName;
    }

    @Override
    public <T> T createService(Class<T> clazz) {

        // Built only once: the class passed on the first call decides the service, and later calls
        // return that same object cast to T, whatever class they pass.
        if (service == null) {
            synchronized (this) {
                if (service == null) {
					ServerComponents configGroup = ServerConfig.getInstance();
					// A class without a Server annotation yields a null name here, and the
					// registry receives it as is.
					server = configGroup.getServerFactory().createServer(getServerName(clazz));
                    service = configGroup.getRetrofitFactory().createRetrofit(server).create(clazz);
                }
            }
        }

        return (T) service;
    }

    @Override
    public <R> R executeCall(Call<R> call) {
		// server is set only by createService and stays null until then.
		HttpClientConfig config = server.getConfig();

        // Each call gets its own parser: a parser keeps the data of the response it parsed, and
        // calls of one repository run on several threads at once.
        ResponseCallback responseParser = config.getResponseCallback();

        if (responseParser == null) {
            throw new IllegalStateException("The ResponseParser can not be null");
        }

        // Any Throwable from execute or from onSuccess goes to onFailure, and getData is returned
        // either way, so call errors leave this method only if onFailure itself throws.
        try {
            Response<R> response = call.execute();
            responseParser.onSuccess(call, response);
        } catch (Throwable e) {
            responseParser.onFailure(call, e);
        }
        return responseParser.getData();
    }
}
