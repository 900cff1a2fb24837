package com.albevo.sdk.app.karaok.song.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.app.karaok.business.LiveRoomBusiness;
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel;
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * The room's song queue: the presenter asks the karaoke service, which asks the KTV server (answered
 * in-process) and puts the song being sung first.
 */
@RunWith(RobolectricTestRunner.class)
public class SongOperatePresenterTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Test
    public void theQueueShowsTheSungSongFirstAndDeletingASongReachesTheServer() throws Exception {
        String queue = "{\"code\":0,\"data\":{\"timestamp\":5,\"song_list\":["
                + "{\"key\":\"k1\",\"status\":0,\"song_info\":{\"song_id\":\"s1\"},\"userinfo\":{\"uid\":\"u1\",\"nickname\":\"A\"}},"
                + "{\"key\":\"k2\",\"status\":1,\"song_info\":{\"song_id\":\"s2\"},\"userinfo\":{\"uid\":\"u2\",\"nickname\":\"B\"}},"
                + "{\"key\":\"k3\",\"status\":0,\"song_info\":{\"song_id\":\"s3\"},\"userinfo\":{\"uid\":\"u3\",\"nickname\":\"C\"}}]}}";
        useServer(queue);
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication());
        SongOperatePresenter presenter = new SongOperatePresenter(new MultiSelectedSongsView() {
            public void onListLoaded(boolean isRefresh, MultiSelectedSongsListModel model) { results.add(model); }
            public void onRequestError(Throwable e) { results.add(e); }
            public void onLoadSuccess(MultiSelectedSongsListModel model) { results.add("top"); }
            public void onAddSuccess(MultiSelectedSongsListModel model) { results.add("switch"); }
            public void onRemoveSuccess(MultiSelectedSongsListModel model) { results.add("removed"); }
            public void onGetDataError(Throwable throwable) { results.add(throwable); }
        });

        presenter.loadSongList(true, "900");
        await(1);
        List<String> order = new ArrayList<>();
        for (MultiModel item : ((MultiSelectedSongsListModel) results.get(0)).getSongList()) {
            SongInfo song = (SongInfo) item.getData();
            order.add(song.getSong_id() + ":" + song.getIndex() + ":" + song.getChooser_name() + ":" + item.getMultiType());
        }
        assertEquals(List.of("s2:-1:B:3", "s1:0:A:2", "s3:1:C:2"), order);

        presenter.deleteSong("k3", "900");
        await(2);
        assertEquals("removed", results.get(1));
        assertEquals(List.of("/Ktv/roomSongList live_num=900", "/Ktv/delSong value=k3&live_num=900"), requests);
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void useServer(String answer) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            requests.add(request.url().encodedPath() + " " + body.readUtf8());
            String reply = request.url().encodedPath().endsWith("roomSongList") ? answer : "{\"code\":0}";
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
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
                try {
                    return call.execute().body();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        RepositoryProvider repositories = (RepositoryProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RepositoryProvider.class}, (proxy, method, args) -> KaraokeLiveRepository.INSTANCE);
        ServiceRegistry services = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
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
