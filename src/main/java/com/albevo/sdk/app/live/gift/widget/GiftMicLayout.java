/*
 * Lets the user pick which mic-seat users a gift goes to: one circle per seat in a horizontal
 * container, plus a "give to all" toggle. Seat state lives in the checked flags of the GiftInfo
 * objects in seats. selectedUsers holds one ProtocolUserModel per checked seat, built from the
 * seat's avatar, name and user id. Tapping a seat flips its flag, restyles it, adds or removes its
 * user, and then syncAllSelected updates the toggle; the toggle itself checks or clears every seat
 * at once. Each change to the selection reports the new selected count to the
 * SelectChangeListener, and nothing is drawn until setData supplies seats.
 */
package com.albevo.sdk.app.live.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.basic.utils.ImageLoader;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftMicLayout extends ConstraintLayout {

    /**
     * True when every seat is checked; it decides which branch a toggle click takes and which look
     * the button has.
     */
    private boolean allSelected = false;
    private TextView giveAsText;
    private int seatMode;
    private final LinearLayout micContainer;

    private int roomId;

    public interface SelectChangeListener {
        void onSelectedCountChanged(int count);
    }

    public List<ProtocolUserModel> getSelectedUsers() {
        // Returns the live list, so callers also see later changes to the selection.
        return selectedUsers;
    }

    private SelectChangeListener selectChangeListener;

    /**
     * One entry per checked seat; when a seat is unchecked, its entry is found by user id.
     */
    private final List<ProtocolUserModel> selectedUsers;
    private final List<GiftInfo> seats;
    private TextView giveAsAllButton;

    public GiftMicLayout(Context context) {
        this(context, null);
    }

    public GiftMicLayout(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public GiftMicLayout(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        View view = inflate(context, R.layout.gift_mic_layout, this);
        giveAsText = view.findViewById(R.id.giveAs);
        micContainer = view.findViewById(R.id.mics);
        selectedUsers = new ArrayList<>();
        seats = new ArrayList<>();
        giveAsAllButton = view.findViewById(R.id.giveAsAll);
        updateGiveAllButton(false, context);
        giveAsAllButton.setOnClickListener(v -> onGiveAllClick(context, v));
    }

    private void renderSeats() {
        // Rebuilds every seat view from scratch, so it can run again after seats change; each view
        // is 45dp wide and fills the container's height.
        micContainer.removeAllViews();
        int widthPx = DensityUtils.dip2px(getContext(), 45);
        for (GiftInfo seat : seats) {
            View seatView = inflate(getContext(), R.layout.gift_mic_seat_layout, null);
            bindSeat(seatView, seat);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
            micContainer.addView(seatView, params);
        }
    }

    // Keeps the "give to all" button in step with the per-seat selection
    private void syncAllSelected() {
        // Starts true, so an empty seat list would count as all selected; this is called only
        // after a seat tap, when seats holds at least one entry.
        boolean allOn = true;
        for (GiftInfo seat : seats) {
            if (!seat.isChecked()) {
                allOn = false;
                break;
            }
        }
        // The button is redrawn only when the all-selected state actually changes.
        if (allSelected != allOn) {
            updateGiveAllButton(allOn, getContext());
        }
        allSelected = allOn;
    }

    private ProtocolUserModel toUserModel(GiftInfo info) {
        ProtocolUserModel user = new ProtocolUserModel();
        user.setAvatar(info.getAvatar());
        user.setUserName(info.getUserName());
        user.setUserID(info.getUserId());
        return user;
    }

    private void onGiveAllClick(Context context, View view) {
        // Unchecking all clears the users, the flags and the seat styles, then reports a count of
        // 0.
        if (allSelected) {
            TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_give_cancel_as_all), roomId, "");
            clearSelectedUsers();
            updateGiveAllButton(false, context);
            for (GiftInfo seat : seats) {
                seat.setChecked(false);
            }
            deselectAllSeatViews();
            allSelected = false;
            if (selectChangeListener != null) {
                selectChangeListener.onSelectedCountChanged(selectedUsers.size());
            }
        } else {
            // With no seats there is nothing to select, so the toggle stays off.
            if (seats.isEmpty()) return;
            allSelected = true;
            TrackReporter.trackElementWithCode(context.getString(R.string.track_page_voice_room), context.getString(R.string.track_give_as_all), roomId, "");
            // The list is cleared first so seats that were already checked are not added twice;
            // afterwards there is one entry per seat, so 4 seats report a count of 4.
            clearSelectedUsers();
            for (GiftInfo seat : seats) {
                seat.setChecked(true);
                addSelectedUser(toUserModel(seat));
            }
            selectAllSeatViews();
            updateGiveAllButton(true, context);
            if (selectChangeListener != null) {
                selectChangeListener.onSelectedCountChanged(selectedUsers.size());
            }
        }
    }

    private void onSeatClick(GiftInfo info, TextView text, ImageView image, View view) {
        // The flag is flipped first, so the styling and list update below follow the new state.
        info.setChecked(!info.isChecked());
        updateSeatStyle(info.isChecked(), text, image);
        if (info.isChecked()) {
            addSelectedUser(toUserModel(info));
        } else {
            // Removal is by user id rather than by object, because the model in selectedUsers is a
            // separate copy built by toUserModel.
            removeSelectedUser(info);
        }
        syncAllSelected();
        if (selectChangeListener != null) {
            selectChangeListener.onSelectedCountChanged(selectedUsers.size());
        }
    }

    private void bindSeat(View view, GiftInfo info) {
        ImageView avatar = view.findViewById(R.id.avatar);
        ImageView border = view.findViewById(R.id.border);
        TextView micIndex = view.findViewById(R.id.micIndex);
        // The seat whose index matches the room's host index is labelled with the host string
        // instead of its number.
        if (info.getSeatIndex() == VoiceRoomModelSingle.IT.get().getHostIndex()) {
            micIndex.setText(R.string.host_seat);
        } else {
            micIndex.setText(String.valueOf(info.getSeatIndex()));
        }
        updateSeatStyle(info.isChecked(), micIndex, border);
        ImageLoader.load(avatar, info.getAvatar());
        // The listener captures this seat's info and views, so a tap restyles only this seat.
        view.setOnClickListener(v -> onSeatClick(info, micIndex, border, v));
    }

    /**
     * Restyles every rendered child; child order matches seats because renderSeats adds the views
     * in list order.
     */
    private void selectAllSeatViews() {
        for (int i = 0; i < micContainer.getChildCount(); i++) {
            View itemView = micContainer.getChildAt(i);
            TextView micIndex = itemView.findViewById(R.id.micIndex);
            ImageView border = itemView.findViewById(R.id.border);
            updateSeatStyle(true, micIndex, border);
        }
    }

    private void updateGiveAllButton(boolean selected, Context context) {
        // Both looks share a 14dp corner radius and a 48x28dp size and differ only in fill color
        // and label; the label names the action the next tap will perform.
        if (!selected) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#4dffffff"));
            drawable.setCornerRadius(DensityUtils.dip2px(context, 14));
            drawable.setSize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 28));
            giveAsAllButton.setBackground(drawable);
            giveAsAllButton.setText(context.getString(R.string.give_as_all));
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#00D5D6"));
            drawable.setCornerRadius(DensityUtils.dip2px(context, 14));
            drawable.setSize(DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 28));
            giveAsAllButton.setBackground(drawable);
            giveAsAllButton.setText(context.getString(R.string.give_cancel_as_all));
        }
    }

    private void updateSeatStyle(boolean selected, TextView micIndex, ImageView border) {
        // Selected seats get the selected background and circle with white index text; unselected
        // seats get the normal drawables with text in the same color as the selected toggle.
        int bgRes = selected
                ? R.drawable.gift_mic_seat_selected
                : R.drawable.gift_mic_seat_normal;
        micIndex.setBackgroundResource(bgRes);
        String textColor = selected ? "#FFFFFF" : "#00D5D6";
        micIndex.setTextColor(Color.parseColor(textColor));
        int circleRes = selected
                ? R.drawable.gift_mic_circle_selected
                : R.drawable.gift_mic_circle_normal;
        border.setBackgroundResource(circleRes);
    }

    private void deselectAllSeatViews() {
        for (int i = 0; i < micContainer.getChildCount(); i++) {
            View itemView = micContainer.getChildAt(i);
            TextView micIndex = itemView.findViewById(R.id.micIndex);
            ImageView border = itemView.findViewById(R.id.border);
            updateSeatStyle(false, micIndex, border);
        }
    }

    private void addSelectedUser(ProtocolUserModel user) {
        selectedUsers.add(user);
    }

    private void clearSelectedUsers() {
        selectedUsers.clear();
    }

    private void removeSelectedUser(GiftInfo info) {
        Iterator<ProtocolUserModel> iterator = selectedUsers.iterator();
        while (iterator.hasNext()) {
            ProtocolUserModel user = iterator.next();
            // Every entry with a matching id is removed, not just the first.
            if (StringUtils.equals(user.getUserID(), info.getUserId())) {
                iterator.remove();
            }
        }
    }

    public void setData(List<GiftInfo> infos, int seatMode, int roomId) {
        // Appends to the seats already held; renderSeats then redraws the whole list.
        seats.addAll(infos);
        this.seatMode = seatMode;
        this.roomId = roomId;
        // Only the incoming seats are scanned, so those already checked are added to selectedUsers
        // before the first count is reported.
        for (GiftInfo seat : infos) {
            if (seat.isChecked()) {
                selectedUsers.add(toUserModel(seat));
            }
        }
        if (selectChangeListener != null) {
            selectChangeListener.onSelectedCountChanged(selectedUsers.size());
        }
        renderSeats();
    }

    public void setOnMicSeatSelectChangeListener(SelectChangeListener changeListener) {
        selectChangeListener = changeListener;
    }

    public void setRoomType(int roomType) {
        // Only room type 3 changes the label and hides the toggle; INVISIBLE keeps the toggle's
        // space in the layout.
        if (roomType == 3) {
            giveAsText.setText(R.string.give_as_video);
            giveAsAllButton.setVisibility(INVISIBLE);
        }
    }
}
