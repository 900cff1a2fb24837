/*
 * Adds click handling for search results to the multi-type adapter. A click on a whole room row
 * opens that live room. UserViewHolder forwards clicks on a user row's avatar, user-info and
 * follow views through dispatchItemEvent. Here those clicks either open the profile route or post
 * a followRoom event, which LiveSearchUserFragment observes.
 */
package com.albevo.sdk.app.live.search;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

class LiveSearchAdapter extends MultiAdapter {

    public LiveSearchAdapter(Context context, ViewHolderFactory factory) {
        super(context, factory);
    }

    @Override
    protected void onItemClick(View v, MultiData data, int position) {
        super.onItemClick(v, data, position);
        if (data instanceof OptionPage.OptionItem) {
            OptionPage.OptionItem item = (OptionPage.OptionItem) data;
            // The getCount() values 1, 2 and 3 are passed unchanged as the third startRoom
            // argument, with getEnd() as the room value. For example, a count of 2 calls
            // startRoom(context, end, 2, "search_room"). Any other count shows the default toast
            // instead of opening a room.
            if (item.getCount() == 1) {
                LiveRoomNavigator.startRoom(getContext(), item.getEnd(), 1, "search_room");
            } else if (item.getCount() == 2) {
                LiveRoomNavigator.startRoom(getContext(), item.getEnd(), 2, "search_room");
            } else if (item.getCount() == 3) {
                LiveRoomNavigator.startRoom(getContext(), item.getEnd(), 3, "search_room");
            } else {
                ToastUtils.showToast(getContext(), R.string.live_room_default);
            }
        }
    }

    @Override
    protected void dispatchItemEvent(View eventView, MultiData data, int position) {
        super.dispatchItemEvent(eventView, data, position);
        if (!(data instanceof AltOptionPage.RoomOptionItem)) {
            return;
        }
        AltOptionPage.RoomOptionItem item = (AltOptionPage.RoomOptionItem) data;
        int id = eventView.getId();
        // The avatar and the user-info area lead to the same profile route, keyed by getSubtitle()
        // as uid; the follow view posts that same value.
        if (id == R.id.avatar || id == R.id.userInfo) {
            new CompassRequestBuilder(eventView.getContext(), "/live/otherProfile")
                    .putString("uid", item.getSubtitle()).start();
        } else if (id == R.id.followRoom) {
            LiveMirror.get().post("followRoom", item.getSubtitle());
        }
    }
}
