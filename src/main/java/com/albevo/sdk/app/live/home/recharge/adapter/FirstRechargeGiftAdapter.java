/*
 * Recycler adapter for the first-recharge gift list. It builds rows through the ViewHolderFactory
 * passed in, and both overridden hooks forward straight to MultiAdapter, so item clicks and item
 * events behave exactly as in the base class.
 */
package com.albevo.sdk.app.live.home.recharge.adapter;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class FirstRechargeGiftAdapter extends MultiAdapter {
    public FirstRechargeGiftAdapter(Context context, ViewHolderFactory factory) {
        super(context, factory);
    }

    @Override
    protected void onItemClick(View view, MultiData data, int position) {
        super.onItemClick(view, data, position);
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData data, int position) {
        super.dispatchItemEvent(view, data, position);
    }
}
