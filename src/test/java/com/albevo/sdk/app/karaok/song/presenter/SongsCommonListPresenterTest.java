package com.albevo.sdk.app.karaok.song.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.app.karaok.KtvTestServer;
import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Choosing a song in the KTV room: the chosen song goes to the room's queue on the KTV server as the
 * song's JSON; a refused choice comes back to the screen with the song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsCommonListPresenterTest {

    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Test
    public void aChosenSongGoesToTheRoomQueueAndARefusalComesBack() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        KtvTestServer.use(path -> results.isEmpty() ? "{\"code\":0}" : "{\"code\":4001,\"message\":\"已点过\"}");
        SongsCommonListPresenter presenter = new SongsCommonListPresenter(new SongsListView() {
            public void onSongsLoaded(boolean isRefresh, List<? extends MultiModel> data) { results.add(data); }
            public void onSongSendError(Throwable e, SongInfo data) { results.add("error " + data.getSong_id()); }
            public void onSongSent(SongInfo songInfo) { results.add("sent " + songInfo.getSong_id()); }
            public void onGetDataError(Throwable throwable) { results.add(throwable); }
        });
        SongInfo song = new Gson().fromJson("{\"song_id\":\"s9\",\"song_name\":\"晴天\",\"duration\":269000}", SongInfo.class);

        presenter.sendSong("900", song);
        await(1);
        presenter.sendSong("900", song);
        await(2);

        assertEquals(List.of("sent s9", "error s9"), results);
        String request = KtvTestServer.requests.get(0);
        assertTrue(request, request.startsWith("/Ktv/chooseSongZego live_num=900&song_info="));
        assertTrue(request, request.contains("%22song_id%22%3A%22s9%22"));
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
