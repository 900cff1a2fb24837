/*
 * Provides the header row of the profile list. HeaderItem wraps a blank FeedDynamic with multi
 * type 0, and bind draws nothing from it; the adapter opens the edit route when view type 0 is
 * tapped.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;

import androidx.annotation.NonNull;

import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicHeaderHolder extends MultiViewHolder<FeedDynamic> {

    public ProfileDynamicHeaderHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(FeedDynamic data) {

    }

    public static class HeaderItem extends MultiModel {
        public HeaderItem() {
            super();
            // A blank FeedDynamic is used so the data matches this holder's FeedDynamic type
            // parameter.
            setData(new FeedDynamic());
            setMultiType(0);
        }
    }
}
