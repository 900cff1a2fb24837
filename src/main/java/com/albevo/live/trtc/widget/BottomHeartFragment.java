/*
 * Bottom sheet that lets a user open or close the heart feature of a room, or clear it, showing
 * only the actions their permissions allow. The caller must use setup, which shows the dialog and
 * records the room id, the current state and the permission flags. onViewCreated then reads those
 * values to decide which entries appear. Clicks go to HeartPresenter, and each success callback
 * posts the new status code on LiveMirrorBus under "onHeartStatusChanged", shows a toast and
 * closes the dialog.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.trtc.ui.room.mvp.HeartPresenter;
import com.albevo.live.trtc.ui.room.mvp.HeartView;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class BottomHeartFragment extends BottomDialogMVPFragment implements HeartView {

    /**
     * These codes are the payloads posted on the bus by the three success callbacks.
     */
    public static final int STATUS_CLEARED = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_CLOSED = 2;
    private int roomId;
    /**
     * Holds the state passed to setup; it decides both the label of the switch entry and whether a
     * click opens or closes.
     */
    private boolean heartOpened;
    private boolean canOpen;
    private boolean canClose;
    private boolean canClear;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new HeartPresenter(this)};
    }

    /**
     * Each permission sign sets at most one flag; unknown signs are ignored and repeated signs
     * change nothing. The flags are only ever set to true, never back to false.
     */
    public void setup(Context context, int roomId, boolean heartOpened, List<PermissionModel> permissions) {
        super.show(context);
        this.roomId = roomId;
        this.heartOpened = heartOpened;
        if (com.lanrenex.toolkits.java.CollectionUtils.isNotEmpty(permissions)) {
            for (PermissionModel permission : permissions) {
                if (StringUtils.equals(permission.getSign(), "clear_heart")) {
                    canClear = true;
                } else if (StringUtils.equals(permission.getSign(), "open_heart")) {
                    canOpen = true;
                } else if (StringUtils.equals(permission.getSign(), "close_heart")) {
                    canClose = true;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_heart_fragmet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is fetched in onStart because the dialog's window exists by then; a dim of
        // 0.1 lightly darkens what is behind the sheet.
        Window window = getBottomDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View heartSwitch = view.findViewById(R.id.heartSwitch);
        View heartClear = view.findViewById(R.id.heartClear);
        // The switch appears only when the user may move the heart in its current direction. For
        // example, when the heart is open and canClose is false, the switch is hidden even if
        // canOpen is true.
        heartSwitch.setVisibility((!heartOpened && canOpen) || (heartOpened && canClose) ? View.VISIBLE : View.GONE);
        heartClear.setVisibility(!canClear ? View.GONE : View.VISIBLE);

        if (heartSwitch.getVisibility() == View.VISIBLE) {
            // The icon and text name the action a click performs, so an open heart shows the close
            // entry.
            int iconRes = heartOpened ? R.drawable.bottom_more_heart_closed : R.drawable.bottom_more_heart;
            int textRes = heartOpened ? R.string.bottom_heart_close : R.string.bottom_heart_open;
            bindEntry(heartSwitch, iconRes, textRes);
            heartSwitch.setOnClickListener(this::onHeartSwitchClick);
        }

        if (heartClear.getVisibility() == View.VISIBLE) {
            bindEntry(heartClear, R.drawable.bottom_hear_clear, R.string.bottom_heart_clear);
            heartClear.setOnClickListener(this::onClearClick);
        }
    }

    private void onHeartSwitchClick(View v) {
        toggleHeart();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onClearClick(View v) {
        clearHeart();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleHeart() {
        // The direction comes from the state given to setup; it is never updated here because
        // every success callback closes the dialog.
        if (heartOpened) {
            getPresenter(HeartPresenter.class).closeHeart(roomId);
        } else {
            getPresenter(HeartPresenter.class).openHeart(roomId);
        }
    }

    private void clearHeart() {
        getPresenter(HeartPresenter.class).clearHeart(roomId);
    }

    /**
     * Each entry view must contain children with the ids icon and name.
     */
    private void bindEntry(View view, int icon, int name) {
        ImageView iconView = view.findViewById(R.id.icon);
        TextView nameView = view.findViewById(R.id.name);
        iconView.setImageResource(icon);
        nameView.setText(name);
    }

    @Override
    public void onHeartCleared() {
        LiveMirrorBus.getInstance().post("onHeartStatusChanged", STATUS_CLEARED);
        ToastUtils.show(getContext(), R.string.bottom_heart_cleared);
        closeDialog();
    }

    @Override
    public void onHeartOpened() {
        LiveMirrorBus.getInstance().post("onHeartStatusChanged", STATUS_OPENED);
        ToastUtils.show(getContext(), R.string.bottom_heart_opened);
        closeDialog();
    }

    @Override
    public void onHeartClosed() {
        LiveMirrorBus.getInstance().post("onHeartStatusChanged", STATUS_CLOSED);
        ToastUtils.show(getContext(), R.string.bottom_heart_closed);
        closeDialog();
    }

    @Override
    protected boolean hasCustomStyle() {
        return true;
    }
}
