/*
 * Binds one pager item of any type to its ImageView through ImageLoader.load. Taking Object lets
 * one list mix URL strings and drawable resource ids, like the list DynamicImageAdapter builds.
 */
package com.albevo.player.v2.ui.modules.dynamic.preview.adapter;

import android.widget.ImageView;

import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class DynamicImageDetailHolder extends SimpleViewHolder<Object> {

    private ImageView imageView;

    public DynamicImageDetailHolder(ImageView itemView) {
        super(itemView);
        imageView = itemView;
    }

    @Override
    public void bind(Object data) {
        ImageLoader.load(imageView, data);
    }
}
