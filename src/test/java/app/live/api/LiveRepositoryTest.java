/*
 * Routes LiveRepository through a Retrofit instance whose OkHttp client never leaves the process.
 * An interceptor records each request's path and body and replies with the JSON held in answer.
 * RepositoryManager's provider is swapped once for the whole class, so services come from that
 * Retrofit and calls run synchronously on the test thread.
 */
package app.live.api;

import static org.junit.Assert.assertEquals;

import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.business.repository.live.data.LiveHotSearchEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.BeforeClass;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The live repository's calls go to the live server's endpoints and come back parsed; the server is
 * answered in-process.
 */
public class LiveRepositoryTest {

    /**
     * Static because setUp is static; entries keep request order, so the test reads them by index.
     */
    private static final List<String> requests = new ArrayList<>();
    /**
     * Read when each reply is built, so a test sets it just before the call it should answer.
     */
    private static String answer = "{\"code\":0,\"data\":null}";

    @BeforeClass
    public static void setUp() {
        // The interceptor returns without proceeding down the chain, so no connection is ever
        // opened.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            // A request without a body still adds a space after the path, which is why the first
            // expected entry ends in one.
            requests.add(request.url().encodedPath() + " " + body.readUtf8());
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), answer)).build();
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://live.test.invalid/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        RepositoryManager.getInstance().setProvider(() -> new ServiceCreator() {
            @Override
            public <T> T createService(Class<T> clazz) {
                return retrofit.create(clazz);
            }

            @Override
            public <R> R executeCall(Call<R> call) {
                try {
                    // Only the parsed body is returned; an IOException is rethrown unchecked so it
                    // surfaces in the test.
                    return call.execute().body();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Test
    public void hotSearchWordsAndBlockingAUserReachTheirEndpoints() {
        answer = "{\"code\":0,\"data\":{\"hot\":[{\"kw\":\"唱歌\"}]}}";
        LiveHotSearchEntity hot = LiveRepository.getInstance().getHotSearch();
        assertEquals("唱歌", hot.getHot().get(0).getKw());

        answer = "{\"code\":0,\"data\":null}";
        LiveRepository.getInstance().blockUser("u1");

        assertEquals("/Search/Suggest ", requests.get(0));
        assertEquals("/LiveUser/BlackListAdd add_black_list_uids=u1", requests.get(1));
    }
}
