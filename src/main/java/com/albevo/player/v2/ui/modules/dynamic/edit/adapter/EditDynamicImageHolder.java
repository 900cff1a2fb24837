/*
 * Holds one image cell, caching its image and delete views for the adapter to bind. It raises the
 * cell with translationZ 10 while selected, drops it back to 0 on clear, and reports the cell as
 * movable.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter;

import android.view.View;
import android.widget.ImageView;

import com.albevo.sdk.app.widget.CircleIcon;
import com.albevo.player.R;
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder;

public class EditDynamicImageHolder extends ItemTouchHelperViewHolder {
    ImageView image;
    CircleIcon deleteButton;

    public EditDynamicImageHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.image);
        deleteButton = itemView.findViewById(R.id.delete);
    }

    @Override
    public void onItemSelected() {
        itemView.setTranslationZ(10);
    }

    @Override
    public void onItemClear() {
        itemView.setTranslationZ(0);
    }

    @Override
    public boolean isItemMovable() {
        return true;
    }
}
