/*
 * Runs SongSearchHistoryPresenter against an anonymous view that logs each callback into events.
 * The test adds two keys, loads, clears and loads again. After each step a loop sleeps and idles
 * the main looper. Sleeping lets work done off the main thread go on, and idling runs whatever
 * that work posted back. runUntil waits until a given number of events has arrived, while settle
 * waits a fixed time.
 */
package com.albevo.sdk.app.karaok.song.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongSearchHistoryPresenterTest {

    /**
     * Filled in callback order, so the final assert checks both the content and the sequence of
     * callbacks.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Polls up to 300 times at 10 ms, about 3 s in all, and stops once events holds count entries.
     * If time runs out, the final assert shows what did arrive.
     */
    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Always waits about 200 ms. It is used after adds, which report no event that could be waited
     * for.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchedKeysComeBackNewestFirstAndClearingEmptiesTheHistory() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        SongSearchHistoryPresenter presenter = new SongSearchHistoryPresenter(new SongSearchHistoryView() {
            @Override
            public void historyDataLoaded(List<SongSearchHistoryModel> model) {
                List<String> keys = new ArrayList<>();
                for (SongSearchHistoryModel item : model) {
                    keys.add(item.getKey());
                }
                events.add("history " + keys);
            }

            @Override
            public void clearedHistory() {
                events.add("cleared");
            }
        });
        presenter.addHistory("晴天");
        // Settling between the two adds keeps them in order, so the second key is the newest one
        // and is listed first.
        settle();
        presenter.addHistory("稻香");
        settle();
        presenter.loadHistory();
        runUntil(1);
        presenter.clearHistory();
        runUntil(2);
        presenter.loadHistory();
        runUntil(3);
        assertEquals(List.of("history [稻香, 晴天]", "cleared", "history []"), events);
    }
}
