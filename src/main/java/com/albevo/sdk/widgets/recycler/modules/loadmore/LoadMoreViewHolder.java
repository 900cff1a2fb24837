/*
 * Holder for the footer view, returned by DefaultLoadMoreModule; it adds nothing to
 * BaseViewHolder.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.View;

import androidx.annotation.NonNull;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;

class LoadMoreViewHolder extends BaseViewHolder {
    LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
