package com.albevo.sdk.app.karaok;

import com.albevo.sdk.app.karaok.business.LiveRoomBusiness;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.karaok.KaraokResponseHandler;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.repository.RepositoryProvider;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The KTV server answered in-process for the karaoke tests: records each request as "path body",
 * answers with the reply the current test gives for the path, and reads the answer through the
 * app's KTV response handler. The KTV repository binds its creator
 * once per process, so every KTV test goes through this one.
 */
public final class KtvTestServer {

    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static volatile Function<String, String> replies = path -> "{\"code\":0}";
    private static boolean installed;

    private KtvTestServer() {
    }

    /** Installs the server (once) and joins the karaoke service to the app's facade. */
    public static synchronized void use(Function<String, String> answer) {
        requests.clear();
        replies = answer;
        if (!installed) {
            installed = true;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                Buffer body = new Buffer();
                if (request.body() != null) {
                    request.body().writeTo(body);
                }
                String path = request.url().encodedPath();
                requests.add(path + " " + body.readUtf8());
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), replies.apply(path))).build();
            }).build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl("http://ktv.test.invalid/").client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RepositoryManager.getInstance().setProvider(() -> new ServiceCreator() {
                @Override
                public <T> T createService(Class<T> clazz) {
                    return retrofit.create(clazz);
                }

                @Override
                public <R> R executeCall(Call<R> call) {
                    KaraokResponseHandler handler = new KaraokResponseHandler();
                    try {
                        handler.onSuccess(call, call.execute());
                    } catch (Throwable e) {
                        handler.onFailure(call, e);
                    }
                    return handler.getData();
                }
            });
        }
        RepositoryProvider repositories = (RepositoryProvider) Proxy.newProxyInstance(KtvTestServer.class.getClassLoader(),
                new Class<?>[]{RepositoryProvider.class}, (proxy, method, args) -> KaraokeLiveRepository.INSTANCE);
        ServiceRegistry services = (ServiceRegistry) Proxy.newProxyInstance(KtvTestServer.class.getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> LiveRoomBusiness.INSTANCE);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return services;
            }

            @Override
            public RepositoryProvider getRepositoryProvider() {
                return repositories;
            }
        });
    }
}
