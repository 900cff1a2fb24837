/*
 * Binds a room search result to its row. The image comes from getName() with rounded corners, the
 * room name text from getCode(), and the id string from getStart().
 */
package com.albevo.sdk.app.live.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;

class RoomViewHolder extends MultiViewHolder<OptionPage.OptionItem> {

    private final ImageView avatarView;
    private final TextView roomNameView;
    private final TextView roomIdView;

    public RoomViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        roomNameView = itemView.findViewById(R.id.roomName);
        roomIdView = itemView.findViewById(R.id.roomShowID);
        // The 6dp radius is converted to pixels once per holder rather than on each bind; for
        // example, on a screen with a density of 3 it becomes about 18 pixels.
        cornerRadius = DensityUtils.dpToPx(itemView.getContext(), 6.0F);
    }

    private final int cornerRadius;

    @Override
    public void bind(@NonNull OptionPage.OptionItem data) {
        ImageLoader.loadRounded(avatarView, data.getName(), cornerRadius);
        roomNameView.setText(String.valueOf(data.getCode()));
        roomIdView.setText(context.getString(R.string.live_search_id, String.valueOf(data.getStart())));
    }
}
