/*
 * Holds the single video cell, caching the thumbnail and duration views for the adapter. It rounds
 * the duration label's corners with a 2.0 radius once at construction and reports the cell as not
 * movable.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder;
import com.albevo.sdk.basic.utils.ViewUtils;

public class EditDynamicVideoHolder extends ItemTouchHelperViewHolder {
    ImageView image;
    TextView durationText;

    public EditDynamicVideoHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image);
        durationText = itemView.findViewById(R.id.duration);

        ViewUtils.clipRoundCorner(durationText, 2.0F);
    }

    @Override
    public boolean isItemMovable() {
        return false;
    }
}
