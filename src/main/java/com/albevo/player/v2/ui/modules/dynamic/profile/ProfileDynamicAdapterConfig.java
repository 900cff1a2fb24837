/*
 * Maps each row type of the profile's dynamic list to its view holder, inflating its layout
 * without attaching it to the parent, since the list adds the view itself. Each type has its own
 * layout and holder class. A type outside 0 to 5 throws instead of giving a row.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

/**
 * The profile dynamic list's holders by row type: 0 header, 1 empty, 2 text, 3 images, 4 video,
 * 5 year.
 */
public class ProfileDynamicAdapterConfig implements ViewHolderFactory {

    @Override
    public MultiViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each case inflates a different layout, so each row type must use its matching holder.
        switch (viewType) {
            case 0:
                return new ProfileDynamicHeaderHolder(inflater.inflate(R.layout.item_profile_dynamic_header, parent, false));
            case 1:
                return new ProfileDynamicEmptyHolder(inflater.inflate(R.layout.item_profile_dynamic_empty, parent, false));
            case 2:
                return new ProfileDynamicContentHolder(inflater.inflate(R.layout.item_profile_dynamic_content, parent, false));
            case 3:
                return new ProfileDynamicImageHolder(inflater.inflate(R.layout.item_profile_dynamic_image, parent, false));
            case 4:
                return new ProfileDynamicVideoHolder(inflater.inflate(R.layout.item_profile_dynamic_video, parent, false));
            case 5:
                return new ProfileDynamicYearHolder(inflater.inflate(R.layout.item_profile_dynamic_year, parent, false));
            default:
                // An unknown type fails here, when the holder is created, with the type in the
                // message; it does not fall back to another layout.
                throw new UnsupportedOperationException("not support " + viewType);
        }
    }
}
