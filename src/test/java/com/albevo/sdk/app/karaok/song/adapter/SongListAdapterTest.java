/*
 * Checks that SongListAdapter routes the button clicks in each kind of row to the matching
 * SongItemListener callback. A Recorder listener logs each callback as a string. The bound helper
 * puts one song into an adapter, then builds and binds a fresh row for it. One Recorder is shared
 * by a queue adapter, whose factory gets "anchor", and a plain list adapter, whose factory gets
 * "". The order of the logged strings shows which button reached which callback.
 */
package com.albevo.sdk.app.karaok.song.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongListAdapterTest {

    /**
     * Logs play and row clicks by position, and delete, top and choose clicks by song name. The
     * casts hold because the test only feeds SongInfo items.
     */
    static class Recorder implements SongItemListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPlayNextClicked(MultiData m, int position) {
            calls.add("play " + position);
        }

        @Override
        public void onRowClicked(MultiData m, int position) {
            calls.add("row " + position);
        }

        @Override
        public void onDeleteClicked(MultiData m, int position) {
            calls.add("delete " + ((SongInfo) m).getSong_name());
        }

        @Override
        public void onTopClicked(MultiData m, int position) {
            calls.add("top " + ((SongInfo) m).getSong_name());
        }

        @Override
        public void onChooseClicked(View v, MultiData m, int position) {
            calls.add("choose " + ((SongInfo) m).getSong_name());
        }
    }

    /**
     * Replaces the adapter's items with this one song, so the bound row is always position 0. A
     * new FrameLayout serves as parent for inflating, and every call returns a newly created
     * holder.
     */
    private static RecyclerView.ViewHolder bound(SongListAdapter adapter, Context context, SongInfo song, int type) {
        adapter.setItems(Collections.singletonList(new MultiModel().setData(song).setMultiType(type)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), type);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void queueButtonsReachDeleteAndTopAndTheChooseButtonReachesChoose() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson fills only song_name and uid; the other fields keep their defaults.
        SongInfo song = new Gson().fromJson("{\"song_name\":\"晴天\",\"uid\":\"7\"}", SongInfo.class);
        Recorder recorder = new Recorder();

        SongListAdapter queue = new SongListAdapter(context, recorder, new SongViewHolderFactory("anchor"));
        RecyclerView.ViewHolder row = bound(queue, context, song, SongViewHolderFactory.SELECTED_TYPE);
        row.itemView.findViewById(R.id.tvSongDel).performClick();
        // A second row is bound instead of reusing the first, so each click lands on a freshly
        // bound holder.
        bound(queue, context, song, SongViewHolderFactory.SELECTED_TYPE).itemView.findViewById(R.id.tvSongTop).performClick();

        // The same Recorder is passed on, so all three calls end up in one ordered log.
        SongListAdapter list = new SongListAdapter(context, recorder, new SongViewHolderFactory(""));
        bound(list, context, song, SongViewHolderFactory.COMMON_TYPE).itemView.findViewById(R.id.tvSongChoosed).performClick();

        // Exactly three entries means that no button click also fired the play or row callbacks.
        assertEquals(List.of("delete 晴天", "top 晴天", "choose 晴天"), recorder.calls);
    }
}
