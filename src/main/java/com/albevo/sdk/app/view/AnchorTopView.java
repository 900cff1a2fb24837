/*
 * Top bar of a video room showing the anchor's avatar, name, a follow button and a heat count.
 * setAnchorData caches the anchor's id, name, avatar URL and pendant, which the click handlers
 * later send out: a follow tap posts the id on LiveMirror, and an avatar tap posts a
 * ProtocolUserModel. Tapping the name, the heat text or the heat icon opens the audience list for
 * the current room. setFollowed and setHot only change what is displayed.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.live.userlist.KyLiveUsersFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.base.livemirror.LiveMirror;

public class AnchorTopView extends FrameLayout {

    private ImageView avatarView;
    private TextView nameView;
    private View followView;
    private TextView hotView;
    /**
     * Filled by setAnchorData and null until then; the click handlers send these values as they
     * are, nulls included.
     */
    private String userId, avatarUrl, userName,avatarPendant;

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
        inflate(getContext(), R.layout.layout_anchor_top_view, this);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        hotView = findViewById(R.id.tvHot);
        followView = findViewById(R.id.ivFollow);
        // Follow and avatar taps use plain listeners, while the name, heat text and heat icon go
        // through DebouncedClickListener and all open the same audience list.
        followView.setOnClickListener(this::onFollowClick);
        avatarView.setOnClickListener(v->{onAvatarClick( v);});
        nameView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                onHotClick(v);
            }
        });
        hotView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                onHotClick(v);
            }
        });
        findViewById(R.id.ivHot).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                onHotClick(v);
            }
        });
    }

    private void onFollowClick(View v) {
        // Posts only the user id under "clickFollowAnchor". This view does not change its own
        // follow state; setFollowed must be called to hide the button.
        LiveMirror.getInstance().post("clickFollowAnchor",userId);
        TrackReporter.trackElementClickSimple(getResources().getString(R.string.track_element_live_video_room_follow), getResources().getString(R.string.track_page_video_room), "");
    }

    private void onAvatarClick(View v) {
        // The model is built from the cached fields at tap time, so it reflects the latest
        // setAnchorData call.
        ProtocolUserModel model=new ProtocolUserModel();
        model.setUserName(userName);
        model.setUserID(userId);
        model.setAvatar(avatarUrl);
        model.setAvatarPendant(avatarPendant);
        LiveMirror.getInstance().post("showBottomDetail", model);
    }

    private void onHotClick(View v) {
        KyLiveUsersFragment usersFragment = new KyLiveUsersFragment();
        // The room id is the live number from the shared room detail, read each time the list is
        // opened.
        int roomId = VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum();
        usersFragment.show(getContext(),roomId,3);
        TrackReporter.trackElementClickSimple(getResources().getString(R.string.track_element_live_video_room_hot), getResources().getString(R.string.track_page_video_room), "");
    }

    /**
     * 设置主播数据
     *
     * @param name      名称
     * @param avatarUrl 头像
     */
    public void setAnchorData(String name, String avatarUrl,String userId,String avatarPendant) {
        // The values are cached before the display is updated so that later clicks send the same
        // data that is shown.
        this.userName=name;
        this.avatarUrl=avatarUrl;
        this.userId=userId;
        this.avatarPendant=avatarPendant;
        ImageLoader.loadAvatar(avatarView, avatarUrl);
        nameView.setText(name);
    }

    /**
     * 设置是否已关注
     */
    public void setFollowed(boolean followed) {
        // Followed hides the button and cuts the name's right padding from 38dp to 8dp; unfollowed
        // restores the button and the wider padding.
        followView.setVisibility(followed ? GONE : VISIBLE);
        if(followed){
            nameView.setPadding(0,0,DensityUtils.dpToPx(getContext(),8),0);
        }else{
            nameView.setPadding(0,0,DensityUtils.dpToPx(getContext(),38),0);
        }
    }

    /**
     * 设置热度
     */
    public void setHot(String hot) {
        try {
            // Worked example: "123456" gives unit 12, then 12.3456 is formatted with %.1f as
            // "12.3万". "9999" has unit 0 and stays "9999". Text that is not an int, such as "1.2万"
            // or a number above Integer.MAX_VALUE, throws, is logged and is shown unchanged.
            // String.format uses the default locale, so the decimal mark follows the device
            // settings.
            int hotInt = Integer.parseInt(hot);
            int unit = hotInt / 10000;
            if (unit > 0) {
                float hotFloat = hotInt / 10000f;
                hot = String.format("%.1f", hotFloat) + "万";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        hotView.setText(hot);
    }
}
