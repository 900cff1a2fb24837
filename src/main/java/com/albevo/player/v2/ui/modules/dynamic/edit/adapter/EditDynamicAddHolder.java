/*
 * Holds the trailing add cell of the media grid, caching its add view so the adapter can size it,
 * and reports the cell as not movable.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter;

import android.view.View;

import com.albevo.player.R;
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder;

public class EditDynamicAddHolder extends ItemTouchHelperViewHolder {
    View addView;

    public EditDynamicAddHolder(View itemView) {
        super(itemView);

        addView = itemView.findViewById(R.id.add);
    }

    @Override
    public boolean isItemMovable() {
        return false;
    }
}
