/*
 * Multi-type adapter for the in-mic list whose row holders come from InMicViewHolderFactory. It
 * forwards clicks on RankEntry items to an optional listener after the base class has handled the
 * click.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

public class InMicListAdapter extends MultiAdapter {

    public interface ItemClickListener {

        void onItemClick(LiveRankPage.RankEntry rankEntry);
    }

    private final ItemClickListener listener;

    public InMicListAdapter(Context context, ItemClickListener listener, InMicViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View v, MultiData multiModel, int position) {
        // The base handling runs first. The listener then sees only clicks whose model is a
        // RankEntry. Clicks on other item types, or any click when the listener is null, go no
        // further.
        super.onItemClick(v, multiModel, position);
        if (multiModel instanceof LiveRankPage.RankEntry) {
            if (listener != null) {
                listener.onItemClick((LiveRankPage.RankEntry) multiModel);
            }
        }
    }
}
