/*
 * Binds a user search result to its row and forwards clicks on the avatar, the user-info area and
 * the follow button to the adapter's dispatchItemEvent. There, each view id picks either opening
 * the profile or posting the followRoom event. The image comes from getTitle() with a default
 * avatar, the name from getName(), the id text from getIcon() and the gender icon from getCount().
 */
package com.albevo.sdk.app.live.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

class UserViewHolder extends MultiViewHolder<AltOptionPage.RoomOptionItem> {

    private final ImageView avatarView;
    private final ImageView genderIcon;
    private final TextView userNameView;
    private final TextView userIdView;
    private final View userInfoView;
    private final LinearLayout followButton;

    public UserViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        genderIcon = itemView.findViewById(R.id.userGender);
        userNameView = itemView.findViewById(R.id.userName);
        userIdView = itemView.findViewById(R.id.userShowID);
        userInfoView = itemView.findViewById(R.id.userInfo);
        followButton = itemView.findViewById(R.id.followRoom);
    }

    @Override
    public void bind(@NonNull AltOptionPage.RoomOptionItem data) {
        // The listeners are set again on each bind because holders are reused. Each lambda
        // captures the current row's data, so a recycled row reports the item it now shows.
        userInfoView.setOnClickListener(view -> onInfoClick(data, view));
        avatarView.setOnClickListener(view -> onAvatarClick(data, view));
        followButton.setOnClickListener(view -> onFollowClick(data, view));
        ImageLoader.loadWithPlaceholder(avatarView, data.getTitle(), R.drawable.live_icon_avatar_default);
        userNameView.setText(data.getName());
        userIdView.setText(context.getString(R.string.live_search_uid, data.getIcon()));
        int gender = data.getCount();
        // A gender of 1 shows the male icon and 2 the female icon; any other value hides the icon.
        if (gender == 1) {
            genderIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(genderIcon, R.drawable.search_male);
        } else if (gender == 2) {
            genderIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(genderIcon, R.drawable.search_female);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
        // The follow button shows only when isEnabled() is false and the room info says the user
        // is in a room; for example, isEnabled() true hides it whatever the room state. Both
        // branches set visibility, because a reused row may carry the state of the last item it
        // showed.
        if (!data.isEnabled() && data.getRoomInfo().isUserInRoom()) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    private void onFollowClick(AltOptionPage.RoomOptionItem data, View view) {
        // getAdapterPosition() is read at click time, so the position reflects any change made
        // since bind.
        dispatchItemEvent(view, data, getAdapterPosition());
    }

    private void onAvatarClick(AltOptionPage.RoomOptionItem data, View view) {
        dispatchItemEvent(view, data, getAdapterPosition());
    }

    private void onInfoClick(AltOptionPage.RoomOptionItem data, View view) {
        dispatchItemEvent(view, data, getAdapterPosition());
    }
}
