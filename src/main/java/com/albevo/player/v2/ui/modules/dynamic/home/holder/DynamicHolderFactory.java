/*
 * Builds the post list's view holders by row type, inflating each row's layout without attaching
 * it, since the list adds the view itself. Only type 1 is singled out; every other type falls to
 * the post row.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

/**
 * Rows of the post list: type 1 the upload in progress, any other type a post.
 */
public class DynamicHolderFactory implements ViewHolderFactory {

    @Override
    public MultiViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 1 gets the upload row; every other type, including the type 2 rows made by
        // DynamicContentPresenter, gets a post row.
        if (viewType == 1) {
            return new DynamicUploadHolder(inflater.inflate(R.layout.item_dynamic_upload, viewGroup, false));
        }
        // Only the post holder takes the context as well as the inflated view.
        return new DynamicItemHolder(context, inflater.inflate(R.layout.item_dynamic_content, viewGroup, false));
    }
}
