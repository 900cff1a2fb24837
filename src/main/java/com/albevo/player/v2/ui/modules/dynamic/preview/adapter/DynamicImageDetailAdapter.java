/*
 * Creates, for a ViewPager, a pinch-zoomable image page for each item of the SimpleAdapter base,
 * with the binding done by DynamicImageDetailHolder.
 */
package com.albevo.player.v2.ui.modules.dynamic.preview.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.albevo.live.trtc.ui.profile.PinchImageView;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;

public class DynamicImageDetailAdapter extends SimpleAdapter {
    public DynamicImageDetailAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Delegates to a protected factory so a subclass can supply its own detail holder.
        return createDetailHolder(parent, viewType);
    }

    protected DynamicImageDetailHolder createDetailHolder(ViewGroup parent, int viewType) {
        PinchImageView imageView = new PinchImageView(getContext());
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        // CENTER_INSIDE fits the whole image on the page. ViewPager.LayoutParams lets the pager
        // size the page.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new DynamicImageDetailHolder(imageView);
    }
}
