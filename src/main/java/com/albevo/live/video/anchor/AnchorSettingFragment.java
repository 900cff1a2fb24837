/*
 * Bottom-sheet menu of anchor controls for a video live room: beauty, camera rotation, toner,
 * music and a gift-effect toggle. Callers open it through showSetting, which stores whether the
 * gift toggle is allowed and its current state before showing. onViewCreated wires each item and
 * draws the gift row from that state. Most items open another dialog, an activity or post a
 * LiveMirror event, then dismiss this sheet. Each click handler also reports the click to
 * SensorsData.
 */
package com.albevo.live.video.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.albevo.live.R;
import com.albevo.live.video.anchor.beauty.BeautySelectFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.trtc.music.LiveMusic4RtcActivity;
import com.albevo.sdk.app.video.toner.TonerFragment4Video;
import com.albevo.sdk.app.widget.CircleIcon;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;

public class AnchorSettingFragment extends BottomDialogMVPFragment {

    /**
     * Set only by showSetting; neither flag is written to arguments or saved state.
     */
    private boolean canToggleGift;
    private boolean giftForbidden;

    /**
     * When toggling is allowed, it flips giftForbidden, toasts the new state, redraws the row and
     * posts userForbidGiftEffectStatus with the new value. Example: false becomes true, the closed
     * toast shows, and the event carries true. Otherwise it only shows a tip. In both cases the
     * sheet is dismissed.
     */
    private void toggleGiftEffect(@NonNull CircleIcon ivFront, @NonNull TextView tvStatus) {
        if (canToggleGift) {
            giftForbidden = !giftForbidden;
            if (giftForbidden) {
                ToastUtils.show(getContext(), R.string.gift_dynamic_effect_closed);
            } else {
                ToastUtils.show(getContext(), R.string.gift_dynamic_effect_opened);
            }
            updateGiftView(ivFront, tvStatus, giftForbidden);
            LiveMirror.getInstance().post("userForbidGiftEffectStatus", giftForbidden);
        } else {
            ToastUtils.show(getContext(), R.string.gift_dynamic_effect_tip);
        }
        dismiss();
    }

    @SensorsDataInstrumented
    private void openBeautySelect(View v) {
        BeautySelectFragment.newInstance().showDialog(getContext());
        // dismissAllowingStateLoss means a click after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void rotateCamera(View v) {
        LiveMirror.getInstance().post("anchorRotateCamera", "");
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openToner(View v) {
        TonerFragment4Video.newInstance(true).showDialog(getContext());
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openMusic(View v) {
        // When the fragment is detached the music screen is not launched, but the sheet is still
        // dismissed and the click still tracked.
        if (getContext() != null) {
            String pageTitle = getString(R.string.track_page_video_room_anchor);
            TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_video_room_music), pageTitle, "");
            Intent intent = new Intent(getContext(), LiveMusic4RtcActivity.class);
            // The same page title serves as the tracking page name and is passed to the music
            // screen as the pageTitle extra.
            intent.putExtra("pageTitle", pageTitle);
            getContext().startActivity(intent);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGiftClicked(@NonNull CircleIcon ivFront, @NonNull TextView tvStatus, View v) {
        toggleGiftEffect(ivFront, tvStatus);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateGiftView(@NonNull CircleIcon ivFront, @NonNull TextView tvStatus, boolean toForbidden) {
        // Forbidden shows icon_forbid_gift_effect_opened with gift_dynamic_effect_open; allowed
        // shows the closed icon with gift_dynamic_effect_close.
        ivFront.setFrontDrawable(getResources().getDrawable(toForbidden ? R.drawable.icon_forbid_gift_effect_opened : R.drawable.icon_forbid_gift_effect_closed));
        tvStatus.setText(toForbidden ? R.string.gift_dynamic_effect_open : R.string.gift_dynamic_effect_close);
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Returns null instead of an empty array; this fragment has no presenters.
        return null;
    }

    /**
     * Use this instead of show, so both flags are set before onViewCreated reads them. The
     * fragment tag is the class's simple name.
     */
    public void showSetting(FragmentManager manager, boolean canToggleGift, boolean giftForbidden) {
        this.canToggleGift = canToggleGift;
        this.giftForbidden = giftForbidden;
        super.show(manager, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_anchor_setting, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart. The dim is set to 0.1 so the room behind stays
        // mostly visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.1f;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View beauty = view.findViewById(R.id.beauty);
        View rotate = view.findViewById(R.id.rotate);
        View toner = view.findViewById(R.id.toner);
        View music = view.findViewById(R.id.music);
        LinearLayout gift = view.findViewById(R.id.llGift);
        CircleIcon ivFront = view.findViewById(R.id.ciGift);
        TextView tvStatus = view.findViewById(R.id.tvForbiddenStatus);
        beauty.setOnClickListener(this::openBeautySelect);
        rotate.setOnClickListener(this::rotateCamera);
        toner.setOnClickListener(this::openToner);
        music.setOnClickListener(this::openMusic);
        // The lambda captures the icon and label found here, so every later toggle redraws these
        // same views.
        gift.setOnClickListener(v -> onGiftClicked(ivFront, tvStatus, v));
        updateGiftView(ivFront, tvStatus, giftForbidden);
    }
}
