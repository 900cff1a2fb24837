/*
 * Holds the app's single server setup. getInstance creates the one ServerConfig lazily through a
 * holder class. initServers registers the named HTTP servers in a ServerRegistry, with "apiServer"
 * as the default, and passes that registry and a DefaultRetrofitFactory to the inherited init.
 * HttpRepository later reads its server factory and Retrofit factory from this instance, so
 * initServers has to run before any service is created.
 */
package app.http.servers;

import com.albevo.sdk.basic.http.framework.repository.http.ServerComponents;
import com.albevo.sdk.basic.http.framework.repository.http.h.DefaultRetrofitFactory;
import com.albevo.sdk.basic.http.servers.config.api.ApiConfig;
import com.albevo.sdk.basic.http.servers.config.api.PlanetServerConfig;
import com.albevo.sdk.basic.http.servers.config.es.EsHostConfig;
import com.albevo.sdk.basic.http.servers.config.es.EsServerConfig;
import com.albevo.sdk.basic.http.servers.config.secondary.InterceptorServerConfig;
import com.albevo.sdk.basic.http.servers.config.secondary.SecondaryHostConfig;
import com.albevo.sdk.basic.http.servers.config.legacy.LegacyApiConfig;
import com.albevo.sdk.basic.http.servers.config.legacy.LegacyHostConfig;
import com.albevo.sdk.basic.http.servers.config.karaok.KaraokApiServerConfig;
import com.albevo.sdk.basic.http.servers.config.karaok.RoomServerConfig;
import com.albevo.sdk.basic.http.servers.config.live.CustomApiConfigA;
import com.albevo.sdk.basic.http.servers.config.live.CustomApiConfigB;
import com.albevo.sdk.basic.http.servers.config.live.CustomApiConfigC;
import com.albevo.sdk.basic.http.servers.config.live.CustomHostConfig;
import com.albevo.sdk.basic.http.servers.config.live.CustomHostConfigB;
import com.albevo.sdk.basic.http.servers.config.live.LiveServerConfig;

public class ServerConfig extends ServerComponents {
    /**
     * Kept as a field so callers can reach the h5 server directly; it is null until initServers
     * runs.
     */
    private SecondaryHostConfig h5Server;

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the instance is
     * created without explicit locking.
     */
    private static class SingletonHolder {
        static final ServerConfig INSTANCE = new ServerConfig();
    }

    public static ServerConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SecondaryHostConfig getH5Server() {
        return h5Server;
    }

    // Registers all servers; "apiServer" is the default one
    public void initServers() {
        // Each call builds new server objects and a new registry, and replaces h5Server as well.
        h5Server = new SecondaryHostConfig("h5", new InterceptorServerConfig());
        init(new ServerRegistry("apiServer", new PlanetServerConfig("apiServer", new ApiConfig()), h5Server,
                    new RoomServerConfig("karaokServer", new KaraokApiServerConfig()), new CustomHostConfig("liveServer", new CustomApiConfigA()),
                    new CustomHostConfigB("ugcServer", new CustomApiConfigC()), new LegacyHostConfig("mainServer", new LegacyApiConfig()),
                    new EsHostConfig("es", new EsServerConfig()), new LiveServerConfig("mianLive", new CustomApiConfigB())
                ), new DefaultRetrofitFactory()
        );
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ServerConfig() {
    }
}
