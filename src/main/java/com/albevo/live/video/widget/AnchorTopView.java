/*
 * Shows the anchor's avatar, name, hot count and a follow button at the top of a live video room,
 * and turns taps on them into app events. Callers push data in through setAnchorData, setFollowed
 * and setHot. setAnchorData also keeps the name, avatar, id and pendant in fields, so later follow
 * and avatar taps can post them on the EventBus. Taps on the name, hot count or hot icon open the
 * room's user list, using the room id that VoiceRoomModelSingle holds at tap time.
 */
package com.albevo.live.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.home.KyLiveUsersFragment;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.base.event.bus.EventBus;
import com.lanrenex.toolkits.android.DensityUtils;
import common.app.core.ui.track.stats.StatsTracker;
import common.app.core.ui.util.image.AvatarLoader;

public class AnchorTopView extends FrameLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView hotView;
    private View followView;

    /**
     * Copies of the last values passed to setAnchorData; they stay null until it is called, so
     * taps before then post nulls.
     */
    private String userName;
    private String avatar;
    private String userId;
    private String avatarPendant;

    public AnchorTopView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this view makes the layout's children its own descendants, so the
        // findViewById calls below must come after this line.
        inflate(getContext(), R.layout.layout_anchor_top_view, this);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        hotView = findViewById(R.id.tvHot);
        followView = findViewById(R.id.ivFollow);

        followView.setOnClickListener(this::onFollowClick);
        avatarView.setOnClickListener(this::onAvatarClick);
        // The name, hot count and hot icon share one handler, so each of them opens the same user
        // list.
        nameView.setOnClickListener(this::onHotClick);
        hotView.setOnClickListener(this::onHotClick);
        findViewById(R.id.ivHot).setOnClickListener(this::onHotClick);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View v) {
        EventBus.getInstance().post("clickFollowAnchor", userId);
        StatsTracker.trackClick(getResources().getString(R.string.track_element_live_video_room_follow), getResources().getString(R.string.track_page_video_room), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAvatarClick(View v) {
        // A fresh model is built from the cached fields on each tap, so it reflects the latest
        // setAnchorData call.
        ProtocolUserModel userModel = new ProtocolUserModel();
        userModel.setUserName(userName);
        userModel.setUserID(userId);
        userModel.setAvatar(avatar);
        userModel.setAvatarPendant(avatarPendant);
        EventBus.getInstance().post("showBottomDetail", userModel);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onHotClick(View view) {
        KyLiveUsersFragment fragment = new KyLiveUsersFragment();
        // The room id is read from the shared room model at tap time, not cached in this view.
        int roomId = VoiceRoomModelSingle.IT.get().getRoomModel().getRoomId();
        fragment.showUserList(getContext(), roomId, 3);
        StatsTracker.trackClick(getResources().getString(R.string.track_element_live_video_room_hot), getResources().getString(R.string.track_page_video_room), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setAnchorData(String userName, String avatar, String userId, String pendant) {
        this.userName = userName;
        this.avatar = avatar;
        this.userId = userId;
        this.avatarPendant = pendant;
        AvatarLoader.loadAvatar(avatarView, avatar);
        nameView.setText(userName);
    }

    public void setFollowed(boolean followed) {
        // Hides the follow view once followed, and keeps a wider right padding on the name (38dp
        // against 8dp) while the follow view is visible.
        followView.setVisibility(followed ? GONE : VISIBLE);

        if (followed) {
            nameView.setPadding(0, 0, DensityUtils.dip2px(getContext(), 8), 0);
        } else {
            nameView.setPadding(0, 0, DensityUtils.dip2px(getContext(), 38), 0);
        }
    }

    public void setHot(String hot) {
        try {
            // Example: "123456" gives 12 for the ten-thousands part, so the text becomes "12.3"
            // plus the unit sign; "9999" gives 0 and is shown unchanged.
            int value = Integer.parseInt(hot);
            int wanInt = value / 10000;
            // values of ten thousand and above are shown in units of ten thousand
            if (wanInt > 0) {
                // %.1f uses the default locale, so the decimal separator can differ by device.
                hot = String.format("%.1f", value / 10000.0F) + "万";
            }
        } catch (NumberFormatException e) {
            // A null or non-numeric value ends up here and is then shown unchanged.
            e.printStackTrace();
        }

        hotView.setText(hot);
    }
}
