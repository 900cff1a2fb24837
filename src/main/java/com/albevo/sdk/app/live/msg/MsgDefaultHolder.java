/*
 * Fallback holder for message types without a dedicated layout. bind leaves the inflated view as
 * it is.
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;

import androidx.annotation.NonNull;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

/**
 * 其他消息
 *
 */
public class MsgDefaultHolder extends MultiViewHolder {

    public MsgDefaultHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NonNull MultiData multiData) {

    }
}
