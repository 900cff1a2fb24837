/*
 * Builds the row holder for a view type: type 0 inflates the room layout into a RoomViewHolder,
 * and type 1 inflates the user layout into a UserViewHolder.
 */
package com.albevo.sdk.app.live.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

class LiveSearchHolderFactory implements ViewHolderFactory {
    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int type) {
        if (type == 0) {
            // With attachToRoot set to false, the RecyclerView attaches the row itself, while
            // parent still supplies its layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_search_room_item, parent, false);
            return new RoomViewHolder(itemView);
        } else if (type == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_search_user_item, parent, false);
            return new UserViewHolder(itemView);
        }
        return null;
    }
}
