/*
 * Shows a horizontal strip of mic seats for choosing who receives a gift, and keeps the list of
 * chosen users in step with what is drawn. setData appends the seats, adds every preselected seat
 * to selectedUsers, reports the count and then builds one seat view per seat. Tapping a seat
 * toggles it and adds or removes that user, while the "give as all" button selects every seat at
 * once. After each change the listener gets the new selection count, and getSelectedIDs hands the
 * list to the caller. Register the listener before setData, or it misses the count of preselected
 * seats.
 */
package com.albevo.live.trtc.ui.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftMicLayout extends ConstraintLayout {

    /** 座位选择变化监听 */
    public interface OnMicSeatSelectListener {
        void onMicSeatSelectChange(int selectCount);
    }

    /** 麦位容器 */
    private final LinearLayout micContainer;
    /** 选中的用户列表 */
    private final List<ProtocolUserModel> selectedUsers;
    /** 所有麦位数据 */
    private final List<GiftSeatItem> seats;
    private int seatCount;
    /** 房间ID */
    private int roomId;
    /** 选择监听 */
    private OnMicSeatSelectListener seatSelectListener;

    public GiftMicLayout(Context context) {
        this(context, null);
    }

    public GiftMicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftMicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the outer layout into this view; the mics container gets one child per seat,
        // rebuilt by renderSeats.
        View layout = inflate(context, R.layout.gift_mic_layout, this);
        micContainer = layout.findViewById(R.id.mics);
        selectedUsers = new ArrayList<>();
        seats = new ArrayList<>();

        TextView giveAsAll = layout.findViewById(R.id.giveAsAll);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#4dffffff"));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.0F));
        gradientDrawable.setSize(DensityUtils.dp2px(context, 72.0F), DensityUtils.dp2px(context, 28.0F));
        giveAsAll.setBackground(gradientDrawable);

        // The "give as all" button selects every seat rather than toggling them.
        giveAsAll.setOnClickListener(v -> selectAll(context, v));
    }

    /** 全选 */
    private void selectAll(Context context, View v) {
        TrackHelper.trackElementClick(
                context.getString(R.string.track_page_voice_room),
                context.getString(R.string.track_give_as_all),
                roomId,
                ""
        );

        // Clearing first stops seats that were already selected from being added twice, so the
        // list ends with exactly one entry per seat.
        selectedUsers.clear();
        for (GiftSeatItem seat : seats) {
            seat.setSelected(true);
            selectedUsers.add(toProtocolUser(seat));
        }

        // Views are restyled in place instead of re-rendered, so each seat keeps its click
        // listener and loaded avatar.
        updateAllSeatStyles();
        if (seatSelectListener != null) {
            seatSelectListener.onMicSeatSelectChange(selectedUsers.size());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 获取选中的用户列表 */
    public List<ProtocolUserModel> getSelectedIDs() {
        // Returns the internal list itself, so edits made by the caller change the selection this
        // view reports.
        return selectedUsers;
    }

    /** 转换为协议用户模型 */
    private ProtocolUserModel toProtocolUser(GiftSeatItem seat) {
        // A new model is built on every call, so onSeatClick must match entries by user ID, not by
        // object identity.
        ProtocolUserModel user = new ProtocolUserModel();
        user.setAvatar(seat.getAvatar());
        user.setUserName(seat.getUserName());
        user.setUserID(seat.getUserId());
        return user;
    }

    /** 设置麦位数据 */
    public void setData(List<GiftSeatItem> data, int seatCount, int roomId) {
        // Appends to seats, and the loop below appends to selectedUsers, without clearing either,
        // so a second call adds to both lists.
        seats.addAll(data);
        this.seatCount = seatCount;
        this.roomId = roomId;

        for (GiftSeatItem seat : data) {
            if (seat.isSelected()) {
                selectedUsers.add(toProtocolUser(seat));
            }
        }

        // Fires before rendering, with the number of seats that arrived already selected, for
        // example 2 of 5.
        if (seatSelectListener != null) {
            seatSelectListener.onMicSeatSelectChange(selectedUsers.size());
        }

        renderSeats();
    }

    /** 更新所有麦位样式 */
    private void updateAllSeatStyles() {
        // Gives every child the selected style; its only caller is selectAll, which has just
        // marked every seat selected.
        for (int i = 0; i < micContainer.getChildCount(); i++) {
            View seatView = micContainer.getChildAt(i);
            TextView indexView = seatView.findViewById(R.id.micIndex);
            ImageView borderView = seatView.findViewById(R.id.border);
            applySeatStyle(true, indexView, borderView);
        }
    }

    /** 渲染麦位 */
    private void renderSeats() {
        // Clears old children so the container always mirrors seats; each seat is 45dp wide and
        // fills the container's height.
        micContainer.removeAllViews();
        int width = DensityUtils.dp2px(getContext(), 45.0F);

        for (GiftSeatItem seat : seats) {
            View seatView = inflate(getContext(), R.layout.gift_mic_seat_layout, null);
            bindSeat(seatView, seat);
            micContainer.addView(seatView, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
    }

    /** 绑定麦位数据 */
    private void bindSeat(View seatView, GiftSeatItem seat) {
        ImageView avatar = seatView.findViewById(R.id.avatar);
        ImageView border = seatView.findViewById(R.id.border);
        TextView index = seatView.findViewById(R.id.micIndex);

        // The seat whose index matches the room's host seat index shows the host label instead of
        // its number.
        if (seat.getMicIndex() == VoiceRoomModelSingle.IT.get().getRoomModel().getHostSeatIndex()) {
            index.setText(R.string.host_seat);
        } else {
            index.setText(String.valueOf(seat.getMicIndex()));
        }

        applySeatStyle(seat.isSelected(), index, border);
        ImageLoader.loadAvatar(avatar, seat.getAvatar());
        // The lambda captures this seat's own views, so a tap restyles only this seat.
        seatView.setOnClickListener(v -> onSeatClick(seat, index, border, v));
    }

    /** 麦位点击事件 */
    private void onSeatClick(GiftSeatItem seat, TextView indexView, ImageView borderView, View v) {
        // The toggled flag drives both the style and whether the user is added or removed below.
        seat.setSelected(!seat.isSelected());
        applySeatStyle(seat.isSelected(), indexView, borderView);

        if (seat.isSelected()) {
            selectedUsers.add(toProtocolUser(seat));
        } else {
            // Removes every entry whose user ID matches this seat, so duplicate entries for one
            // user are all cleared.
            Iterator<ProtocolUserModel> iterator = selectedUsers.iterator();
            while (iterator.hasNext()) {
                if (StringUtils.equals(iterator.next().getUserID(), seat.getUserId())) {
                    iterator.remove();
                }
            }
        }

        if (seatSelectListener != null) {
            seatSelectListener.onMicSeatSelectChange(selectedUsers.size());
        }

        // Analytics tracking runs only after the selection and the listener are up to date.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 应用麦位样式 */
    private void applySeatStyle(boolean selected, TextView indexView, ImageView borderView) {
        indexView.setBackgroundResource(selected ? R.drawable.gift_mic_seat_selected
                : R.drawable.gift_mic_seat_normal);
        indexView.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#5C67FF"));
        borderView.setBackgroundResource(selected ? R.drawable.gift_mic_circle_selected
                : R.drawable.gift_mic_circle_normal);
    }

    public void setOnMicSeatSelectChangeListener(OnMicSeatSelectListener listener) {
        this.seatSelectListener = listener;
    }
}
