package com.albevo.sdk.app.karaok.song.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.app.karaok.KtvTestServer;
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel;
import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * The room's song queue: the presenter asks the karaoke service, which asks the KTV server (answered
 * in-process) and puts the song being sung first.
 */
@RunWith(RobolectricTestRunner.class)
public class SongOperatePresenterTest {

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
        assertEquals(List.of("/Ktv/roomSongList live_num=900", "/Ktv/delSong value=k3&live_num=900"), KtvTestServer.requests);
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void useServer(String answer) {
        KtvTestServer.use(path -> path.endsWith("roomSongList") ? answer : "{\"code\":0}");
    }
}
