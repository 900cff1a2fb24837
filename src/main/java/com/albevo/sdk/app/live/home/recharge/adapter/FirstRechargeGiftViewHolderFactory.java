/*
 * Creates the gift-row view holders for the recharge gift list: every viewType inflates the same
 * item layout and wraps it in a FirstRechargeGiftHolder.
 */
package com.albevo.sdk.app.live.home.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class FirstRechargeGiftViewHolderFactory implements ViewHolderFactory {
    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_first_charge_gift_layout, parent, false);
        return new FirstRechargeGiftHolder(view);
    }
}
