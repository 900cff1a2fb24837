/*
 * Checks the local store of chosen songs, keyed by user id and capped at a limit. A song saved
 * again moves to the top, and only the newest saves up to the limit are kept. Songs are built from
 * JSON with Gson, using the same string as id and name, and ids reads the stored ids back in list
 * order.
 */
package com.albevo.sdk.app.karaok.business;

import static org.junit.Assert.assertEquals;

import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KaraokeLocalStoreTest {

    private static SongInfo song(String id) {
        return new Gson().fromJson("{\"song_id\":\"" + id + "\",\"song_name\":\"" + id + "\"}", SongInfo.class);
    }

    private static List<String> ids(List<MultiModel> items) {
        List<String> ids = new ArrayList<>();
        for (MultiModel item : items) {
            ids.add(((SongInfo) item.getData()).getSong_id());
        }
        return ids;
    }

    @Test
    public void aChosenSongMovesToTheTopAndOnlyTheNewestUpToTheLimitStay() throws Exception {
        // The store needs AppContext set up with the Robolectric application before it is used.
        AppContext.init(RuntimeEnvironment.getApplication());
        KaraokeLocalStore store = new KaraokeLocalStore();
        store.saveSong("7", 2, song("a"));
        // The sleeps keep each save time distinct, because the list is ordered newest first.
        Thread.sleep(2);
        store.saveSong("7", 2, song("b"));
        Thread.sleep(2);
        store.saveSong("7", 2, song("a"));
        // "a" was saved again last, so it comes before "b" and appears only once.
        assertEquals(List.of("a", "b"), ids(store.getSelectedSongs("7")));

        Thread.sleep(2);
        store.saveSong("7", 2, song("c"));
        // With limit 2, saving "c" keeps "c" and "a" and drops "b", the oldest.
        assertEquals(List.of("c", "a"), ids(store.getSelectedSongs("7")));
        // A user with no saves gets an empty list.
        assertEquals(List.of(), ids(store.getSelectedSongs("8")));
    }
}
