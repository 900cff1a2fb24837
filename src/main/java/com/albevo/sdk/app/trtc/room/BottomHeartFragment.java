/*
 * Bottom sheet that lets a user open, close or clear the heart feature of a room, showing only the
 * buttons their permission signs allow. A caller passes the room id, the current heart state and
 * the permission list through initWithPermissions or showWithPermissions. onViewCreated then finds
 * the two buttons, and refreshButtons binds their icon, text and click handler. Clicks go to
 * SeatLockPresenter. Its result callbacks post the matching STATUS_ value as onHeartStatusChanged
 * through LiveMirror, show a toast and dismiss the sheet.
 */
package com.albevo.sdk.app.trtc.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.room.presenter.SeatLockPresenter;
import com.albevo.sdk.app.trtc.room.presenter.SeatLockView;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class BottomHeartFragment extends BottomDialogMVPFragment implements SeatLockView {

    /**
     * Status codes posted with onHeartStatusChanged, one for each result callback.
     */
    public final static int STATUS_CLEARED = 0;
    public final static int STATUS_OPENED = 1;
    public final static int STATUS_CLOSED = 2;
    /**
     * Must be set by one of the show methods before a button is clicked, since every presenter
     * call uses it.
     */
    private int roomId;
    /**
     * Heart state when the sheet was shown. It decides which action the switch button performs and
     * is not updated after a result.
     */
    private boolean heartOpen;
    /**
     * Set from the permission signs; each flag is only ever turned on, never reset.
     */
    private boolean hasOpenPermission;
    private boolean hasClosePermission;
    private boolean hasClearPermission;
    private View switchView;
    private View clearView;

    private void clearHeart() {
        findPresenter(SeatLockPresenter.class).clearHeart(roomId);
    }

    /**
     * Each button view holds an icon child and a name child; this fills both.
     */
    private void bindItem(View button, @DrawableRes int icon, @StringRes int text) {
        ImageView imageView = button.findViewById(R.id.icon);
        TextView textView = button.findViewById(R.id.name);
        imageView.setImageResource(icon);
        textView.setText(text);
    }

    private void onSwitchClicked(View view) {
        toggleHeart();
    }

    private void onClearClicked(View view) {
        clearHeart();
    }

    /**
     * The switch does the opposite of the known state: when the heart is open it calls closeHeart,
     * and when closed it calls openHeart.
     */
    private void toggleHeart() {
        if (heartOpen) {
            findPresenter(SeatLockPresenter.class).closeHeart(roomId);
        } else {
            findPresenter(SeatLockPresenter.class).openHeart(roomId);
        }

    }

    private void refreshButtons() {
        // The switch shows only if the user may perform the action it would trigger; e.g. with the
        // heart open and only open_heart granted, it is hidden.
        switchView.setVisibility((!heartOpen && hasOpenPermission) || (heartOpen && hasClosePermission) ? View.VISIBLE : View.GONE);

        clearView.setVisibility(hasClearPermission ? View.VISIBLE : View.GONE);
        // Visibility was just set above, so this check applies the same permission rule; hidden
        // buttons get no icon and no listener.
        if (switchView.getVisibility() == View.VISIBLE) {
            // When the heart is open, the button offers closing, so it shows the closed-heart icon
            // and the close text.
            bindItem(switchView, heartOpen ? R.drawable.bottom_more_heart_closed : R.drawable.bottom_more_heart, heartOpen ? R.string.bottom_heart_close : R.string.bottom_heart_open);
            switchView.setOnClickListener(v -> onSwitchClicked(v));
        }
        if (clearView.getVisibility() == View.VISIBLE) {
            bindItem(clearView, R.drawable.bottom_hear_clear, R.string.bottom_heart_clear);
            clearView.setOnClickListener(v -> onClearClicked(v));
        }
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The presenter is given this fragment as its SeatLockView, which is how the result
        // callbacks below are reached.
        return new MvpPresenter[]{new SeatLockPresenter(this)};
    }

    @Override
    public void onHeartClosed() {
        LiveMirror.getInstance().post("onHeartStatusChanged", STATUS_CLOSED);
        ToastUtils.show(getContext(), R.string.bottom_heart_closed);
        dismiss();
    }

    /**
     * Unlike showWithPermissions, this shows the sheet before the permissions are set; the buttons
     * follow the permissions set by the time the views are created.
     */
    public void initWithPermissions(Context context, int roomId, boolean isHeartOpen, List<PermissionModel> permissions) {
        super.showDialog(context);
        this.roomId = roomId;
        this.heartOpen = isHeartOpen;

        // Signs are matched exactly, unknown signs are ignored, and an empty list grants nothing.
        if (CollectionUtils.isNotEmpty(permissions)) {
            for (PermissionModel model : permissions) {
                if (StringUtils.equals(model.getSign(), "clear_heart")) {
                    hasClearPermission = true;
                } else if (StringUtils.equals(model.getSign(), "open_heart")) {
                    hasOpenPermission = true;
                } else if (StringUtils.equals(model.getSign(), "close_heart")) {
                    hasClosePermission = true;
                }

            }
        }
    }

    public void showWithPermissions(FragmentManager manager, int roomId, boolean isHeartOpen, List<PermissionModel> permissions) {
        this.roomId = roomId;
        this.heartOpen = isHeartOpen;

        // Same sign matching as initWithPermissions, done before show so that onViewCreated sees
        // the final flags.
        if (CollectionUtils.isNotEmpty(permissions)) {
            for (PermissionModel model : permissions) {
                if (StringUtils.equals(model.getSign(), "clear_heart")) {
                    hasClearPermission = true;
                } else if (StringUtils.equals(model.getSign(), "open_heart")) {
                    hasOpenPermission = true;
                } else if (StringUtils.equals(model.getSign(), "close_heart")) {
                    hasClosePermission = true;
                }

            }
        }
        // The buttons are set in onViewCreated, once the sheet's views exist.
        super.show(manager, getClass().getSimpleName());
    }

    @Override
    public void onHeartCleared() {
        LiveMirror.getInstance().post("onHeartStatusChanged", STATUS_CLEARED);
        ToastUtils.show(getContext(), R.string.bottom_heart_cleared);
        dismiss();
    }

    @Override
    public void onHeartOpened() {
        LiveMirror.getInstance().post("onHeartStatusChanged", STATUS_OPENED);
        ToastUtils.show(getContext(), R.string.bottom_heart_opened);
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The sheet's own layout is inflated and returned here; the view from super is not used.
        return inflater.inflate(R.layout.bottom_heart_fragmet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the screen behind the sheet only lightly. The changed attributes must be set back
        // on the window to take effect.
        params.dimAmount = 0.1f;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The buttons are looked up here and refreshButtons runs once, so the permission flags and
        // heart state must be set before the views are created.
        switchView = view.findViewById(R.id.heartSwitch);
        clearView = view.findViewById(R.id.heartClear);
        refreshButtons();
    }
}
