/*
 * Builds its row in code: a circular avatar, the anchor's name filling the free width, and a
 * follow button. showInvite fills the row and schedules its appearance with a posted runnable kept
 * in pendingShow; hide cancels that runnable and hides the row, so at most one show is ever
 * pending. The follow request runs on the view's own work pool, and the room hears of it only on
 * success.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.PopupAttention;
import com.lanrenex.base.livemirror.LiveMirror;
import com.lanrenex.toolkits.android.DensityUtils;

import app.live.base.AppContext;
import app.net.task.TaskFactory;

/**
 * The video room's bar that invites a viewer to follow the anchor: when the room asks for the
 * popup and the anchor is not followed yet, it shows after the room's delay (seconds) and tells
 * the room ("inviteFollowShow"); its button follows the anchor and reports "followedAnchor".
 */
public class InviteFollowView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TaskFactory workPool = TaskFactory.create();
    private Runnable pendingShow;

    public InviteFollowView(Context context) {
        this(context, null);
    }

    public InviteFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        // One 32 dp size drives the avatar and the paddings: a quarter of it beside the name, and
        // a third and an eighth around the button.
        int size = DensityUtils.dp2px(32.0f);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setPadding(size / 4, 0, size / 4, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView followView = new TextView(context);
        followView.setId(R.id.inviteFollowButton);
        followView.setText(R.string.btn_follow);
        followView.setTextColor(Color.WHITE);
        followView.setBackgroundColor(Color.parseColor("#ff00d5d6"));
        followView.setPadding(size / 3, size / 8, size / 3, size / 8);
        addView(followView);
    }

    public void showInvite(ProtocolUserModel anchor, PopupAttention popup, int liveId) {
        // When the invite does not apply, nothing changes; a row that is already showing or
        // pending stays as it is.
        if (anchor == null || anchor.isFollowed() || popup == null || popup.getPopup() != 1) {
            return;
        }
        // Cancels an earlier pending show so that two invites never race; the row stays hidden
        // until the new delay ends.
        hide();
        ImageLoader.loadCircle(avatarView, anchor.getAvatar());
        nameView.setText(anchor.getUserName());
        findViewById(R.id.inviteFollowButton).setOnClickListener(v -> follow(anchor.getUserID()));
        pendingShow = () -> {
            setVisibility(VISIBLE);
            LiveMirror.getInstance().post("inviteFollowShow", anchor.getUserID());
        };
        // getTime is in seconds; e.g. 5 posts the show 5000 ms later, while 0 shows it on the next
        // pass of the message loop.
        postDelayed(pendingShow, popup.getTime() * 1000L);
    }

    public void hide() {
        if (pendingShow != null) {
            // removeCallbacks needs the same Runnable instance that was posted, which is why it is
            // kept.
            removeCallbacks(pendingShow);
            pendingShow = null;
        }
        setVisibility(GONE);
    }

    private void follow(String userId) {
        workPool.submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(true, userId);
            return null;
        }).onSuccess(v -> LiveMirror.getInstance().post("followedAnchor", true)).apply();
    }
}
