/*
 * Shows a room's name, heat, category and display number in the top bar, and turns its three tap
 * targets into actions. More and notice taps go to the one TopBarActionListener as ACTION_MORE or
 * ACTION_NOTICE. The center tap opens the live users sheet itself once a non-negative room id is
 * set. bindRoom fills everything from a RoomState, and setConnection keeps the last quality so it
 * can toast when the quality drops.
 */
package com.albevo.live.trtc.widget;

import com.albevo.sdk.business.business.model.room.RoomState;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.sdk.app.live.userlist.KyLiveUsersFragment;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RoomTopBar extends ConstraintLayout {

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_NOTICE = 1;
    public static final int ACTION_MORE = 2;

    private final TextView titleView;
    private final TextView hotView;
    private final TextView tagView;
    private final TextView idView;
    /**
     * Unlike in the bottom bar, any negative id counts as not ready here, not only -1.
     */
    private int roomId = -1;
    /** Room type of the user list the center tap opens; 1 is a voice room. */
    private int roomType = 1;
    /**
     * Last quality passed to setConnection; it starts at 0, so the first report of 3 or more shows
     * the toast.
     */
    private int connectionQuality;
    /**
     * True by default, so the poor-connection toast shows until the host turns it off.
     */
    private boolean connectionVisible = true;
    private TopBarActionListener actionListener;

    public RoomTopBar(Context context) {
        this(context, null);
    }

    public RoomTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = inflate(context, R.layout.base_room_top_bar, this);

        titleView = root.findViewById(R.id.topBarTitle);
        hotView = root.findViewById(R.id.topBarHot);
        idView = root.findViewById(R.id.topBarId);
        tagView = root.findViewById(R.id.topBarTag);

        root.findViewById(R.id.topBarMore).setOnClickListener(this::onMoreClick);
        root.findViewById(R.id.topBarNotice).setOnClickListener(this::onNoticeClick);
        findViewById(R.id.topBarCenter).setOnClickListener(v -> onCenterClick(context, v));
    }

    private void onMoreClick(View v) {
        // With no listener set, the tap is only tracked.
        if (actionListener != null) {
            actionListener.onTopBarAction(ACTION_MORE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNoticeClick(View v) {
        if (actionListener != null) {
            actionListener.onTopBarAction(ACTION_NOTICE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCenterClick(Context context, View v) {
        if (roomId < 0) {
            ToastUtils.showShortToast(context, R.string.audience_seat_not_ready);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            new KyLiveUsersFragment().show(context, roomId, roomType);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void setID(int roomID, int showID) {
        this.roomId = roomID;
        // Only a positive display number is shown; INVISIBLE rather than GONE keeps its space, so
        // the layout does not shift.
        if (showID > 0) {
            idView.setVisibility(ConstraintLayout.VISIBLE);
            idView.setText(getResources().getString(R.string.room_id, showID));
        } else {
            idView.setVisibility(ConstraintLayout.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHot(String hot) {
        // Empty heat hides the view but keeps its space, and the old text stays in it.
        if (StringUtils.isEmpty(hot)) {
            hotView.setVisibility(ConstraintLayout.INVISIBLE);
        } else {
            hotView.setVisibility(ConstraintLayout.VISIBLE);
            hotView.setText(hot);
        }
    }

    public void setCate(String cate) {
        // GONE here, so a missing category frees its space; the text is set either way.
        tagView.setVisibility(StringUtils.isEmpty(cate) ? ConstraintLayout.GONE : ConstraintLayout.VISIBLE);
        tagView.setText(cate);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Shows the room as the room state holds it: the live id gates the user list and the room
     * number is shown, with the room's name, heat and category.
     */
    public void bindRoom(RoomState room, int roomType) {
        this.roomType = roomType;
        // The live number gates the user list, while the separate room number is the one shown to
        // users.
        setID(room.getRoomDetail().getLiveNum(), room.getRoomDetail().getRoomNum());
        setTitle(room.getRoomDetail().getLiveName());
        setHot(room.getRoomUserState().getHot());
        setCate(room.getRoomUserState().getCateName());
    }

    /**
     * The anchor's stream quality (0 excellent .. 3 bad, 4 down); a change to a bad link tells the
     * anchor once.
     */
    public void setConnection(int quality) {
        // Only a rise across the threshold toasts: 1 then 3 toasts, 3 then 4 does not, and after
        // falling to 2 a new 3 toasts again. The quality is stored even while the toast is off, so
        // turning it back on does not replay an earlier drop.
        if (connectionVisible && quality >= 3 && connectionQuality < 3) {
            ToastUtils.showShortToast(getContext(), R.string.live_connection_poor);
        }
        connectionQuality = quality;
    }

    /** Whether this user (the room's anchor) is told about the stream quality. */
    public void setConnectionVisibility(boolean visible) {
        this.connectionVisible = visible;
    }

    public void setAction(TopBarActionListener listener) {
        this.actionListener = listener;
    }

    public interface TopBarActionListener {
        void onTopBarAction(int action);
    }
}
