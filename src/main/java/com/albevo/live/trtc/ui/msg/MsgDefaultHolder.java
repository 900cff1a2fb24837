/*
 * Fallback list holder that binds nothing, leaving its item view as inflated for any MultiData.
 */
package com.albevo.live.trtc.ui.msg;

import android.view.View;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class MsgDefaultHolder extends MultiViewHolder {
    public MsgDefaultHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(MultiData data) {

    }
}
