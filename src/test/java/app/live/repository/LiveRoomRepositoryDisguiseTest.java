package app.live.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.live.base.AppContext;
import app.service.DefaultAppComponent;

import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.business.business.main.model.DisguiseModel;
import com.albevo.sdk.business.business.main.model.DisguisesModel;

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
 * The decorate screen's calls, through the room data source the app's wiring hands out: a tab's
 * page of disguises is parsed with its paging, and wearing or taking one off reach their endpoints.
 */
public class LiveRoomRepositoryDisguiseTest {

    private static final List<String> requests = new ArrayList<>();
    private static String answer = "{\"code\":0,\"data\":null}";

    @BeforeClass
    public static void setUp() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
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
                    return call.execute().body();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        AppContext.getInstance().init(new DefaultAppComponent());
    }

    @Test
    public void aTabPageIsParsedAndADisguiseIsWornAndTakenOff() {
        LiveRoomDataSource rooms = AppContext.getInstance().getSession().getLiveRoomDataSource();
        answer = "{\"code\":0,\"data\":{\"count\":3,\"currentPage\":1,\"totalPage\":2,\"rows\":[{\"id\":7,"
                + "\"disguiseName\":\"星光\",\"icon\":\"i.png\",\"isDefault\":true,\"status\":0,\"validityDays\":30,\"lessTime\":\"30天\"}]}}";
        DisguisesModel page = rooms.getDisguiseList(1, 1);
        DisguiseModel disguise = page.getDisguises().get(0);
        assertEquals(7, disguise.getId());
        assertTrue(disguise.isDefault());
        // the paging base keeps the current page in type and the page count in retryCount
        assertEquals(1, page.getType());
        assertEquals(2, page.getRetryCount());

        answer = "{\"code\":0,\"data\":null}";
        rooms.applyDisguise(1, 7);
        rooms.removeDisguise(1, 7);

        assertEquals("/Me/UserDisguisedTab tab_id=1&page=1", requests.get(0));
        assertEquals("/Me/InstallUserDisguised tab_id=1&id=7", requests.get(1));
        assertEquals("/Me/uninstallUserDisguised tab_id=1&id=7", requests.get(2));
    }
}
