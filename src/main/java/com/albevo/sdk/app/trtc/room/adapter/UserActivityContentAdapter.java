/*
 * Multi-type adapter for activity content whose holders come from the supplied ViewHolderFactory.
 * Both click overrides call straight through to the base class, so click handling is the base
 * adapter's.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class UserActivityContentAdapter extends MultiAdapter {
    public UserActivityContentAdapter(Context context, ViewHolderFactory factory) {
        super(context, factory);
    }

    @Override
    protected void onItemClick(View itemView, MultiData data, int dataPosition) {
        super.onItemClick(itemView, data, dataPosition);
    }

    @Override
    protected void dispatchItemEvent(View itemView, MultiData data, int dataPosition) {
        super.dispatchItemEvent(itemView, data, dataPosition);
    }
}
