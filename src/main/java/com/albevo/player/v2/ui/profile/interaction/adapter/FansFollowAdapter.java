/*
 * Binds FollowPage.FollowUser rows into item_fans_follow. A tap on the follow button flips that
 * user between followed and not followed through the live-room data source on a task. Only after
 * the call returns does the adapter update the user's state and tell ProfileFollowNotifier.
 */
package com.albevo.player.v2.ui.profile.interaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.profile.event.ProfileFollowNotifier;
import com.albevo.player.v2.business.user.model.FollowPage;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import app.live.base.AppContext;
import app.net.task.TaskFactory;

/**
 * Rows of a fans or follows list: avatar, name, signature and the viewer's follow button.
 */
public class FansFollowAdapter extends SimpleAdapter<FollowPage.FollowUser, FansFollowAdapter.FollowHolder> {

    private final int viewerState;
    private final int type;
    private boolean fromMsg;

    public FansFollowAdapter(Context context, int viewerState, int type) {
        super(context);
        this.viewerState = viewerState;
        this.type = type;
    }

    public void setFromMsg(boolean fromMsg) {
        this.fromMsg = fromMsg;
    }

    @Override
    protected FollowHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new FollowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_follow, parent, false));
    }

    /** Follows or unfollows the row's user and tells the open lists once the server agreed. */
    private void toggleFollow(FollowPage.FollowUser user) {
        // Only a user in STATE_NONE is followed; a followed or mutual user is unfollowed.
        boolean follow = user.getFollowState() == FollowPage.FollowUser.STATE_NONE;
        // The server call runs as a submitted task. The success block sets the new state, so if
        // the call fails the row keeps its old state.
        TaskFactory.create().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(follow, user.getUid());
            return user;
        }).onSuccess(u -> {
            // An unfollow sets STATE_NONE even for a former mutual row; a follow sets
            // STATE_FOLLOWED, never STATE_MUTUAL.
            u.setFollowState(follow ? FollowPage.FollowUser.STATE_FOLLOWED : FollowPage.FollowUser.STATE_NONE);
            // The user object is handed on, so other lists holding it learn of the change through
            // the notifier.
            ProfileFollowNotifier.getInstance().notifyFollowChange(follow, u);
        }).apply();
    }

    class FollowHolder extends SimpleViewHolder<FollowPage.FollowUser> {
        private final ImageView avatar;
        private final TextView nickname;
        private final TextView signature;
        private final TextView follow;

        FollowHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            signature = itemView.findViewById(R.id.tv_signature);
            follow = itemView.findViewById(R.id.tv_follow);
        }

        @Override
        public void bind(FollowPage.FollowUser data) {
            ImageLoader.load(avatar, data.getAvatar());
            nickname.setText(data.getNickname());
            signature.setText(data.getSignature());
            int state = data.getFollowState();
            // Mutual is checked before followed, and every other state shows the follow label.
            follow.setText(state == FollowPage.FollowUser.STATE_MUTUAL ? R.string.fans_follow_mutual
                    : state == FollowPage.FollowUser.STATE_FOLLOWED ? R.string.btn_followed : R.string.btn_follow);
            // Holders are recycled, so the listener is set again on each bind; the lambda captures
            // the row's current data, and a tap acts on the user shown.
            follow.setOnClickListener(v -> toggleFollow(data));
        }
    }
}
