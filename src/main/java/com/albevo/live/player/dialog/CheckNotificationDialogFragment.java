/*
 * Asks the user, in a centered dialog fragment that cannot be cancelled, to turn on push
 * notifications. It shows a looping Lottie animation and a tip worded for where the dialog was
 * opened from. newInstance packs the caller's values into arguments, onCreateView settles the root
 * view, and onViewCreated reads the arguments and wires the views. Tapping open launches the
 * notification settings for a result and records a tracking event. On return, the fragment closes
 * itself only if the default push channel is now enabled, and every dismissal is reported to an
 * optional DismissListener.
 */
package com.albevo.live.player.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.live.R;
import com.albevo.live.player.v2.utils.device.UserPushSettings;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class CheckNotificationDialogFragment extends BottomDialogMVPFragment implements View.OnClickListener {

    private static final String KEY_CONTROL_STATUS = "controlStatus";
    private static final String KEY_FROM = "from";

    /**
     * Origin values for the from argument. Any value other than FROM_HOME gets the task tip and
     * the task tracking title.
     */
    public static final int FROM_HOME = 0;
    public static final int FROM_TASK = 1;

    private TextView tipView;

    private View rootView;

    /**
     * Marks the settings round trip so that onActivityResult reacts only to its own result.
     */
    private static final int REQUEST_CODE_NOTIFICATION = 295;

    private int controlStatus;
    private int from;

    private void initViews() {
        // Missing arguments leave both fields at 0, which matches FROM_HOME.
        Bundle arguments = getArguments();
        if (arguments != null) {
            controlStatus = arguments.getInt(KEY_CONTROL_STATUS, 0);
            from = arguments.getInt(KEY_FROM, 0);
        }

        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.open).setOnClickListener(this);

        tipView = rootView.findViewById(R.id.tv_tip);
        if (from == FROM_HOME) {
            tipView.setText(getString(R.string.dialog_notification_home_desc));
        } else {
            tipView.setText(getString(R.string.dialog_notification_task_desc));
        }
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.icon);
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        String folder;
        String assetName;
        // Android 8.0 and later get the long animation; older versions get the short one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            folder = "checkNotificationLong/images/";
            assetName = "checkNotificationLong/data.json";
        } else {
            folder = "checkNotificationShort/images/";
            assetName = "checkNotificationShort/data.json";
        }
        lottieAnimationView.setImageAssetsFolder(folder);
        lottieAnimationView.setAnimation(assetName);
    }


    public static CheckNotificationDialogFragment newInstance(int controlStatus, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CONTROL_STATUS, controlStatus);
        bundle.putInt(KEY_FROM, from);
        CheckNotificationDialogFragment f = new CheckNotificationDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    public interface DismissListener {
        void dismiss();
    }

    DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NOTIFICATION) {
            int status = UserPushSettings.getChannelState(getContext(), "upush_default");
            if (status == UserPushSettings.STATUS_ENABLED) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.open) {
            Intent settingIntent = UserPushSettings.createSettingsIntent(getContext(), "upush_default");
            startActivityForResult(settingIntent, REQUEST_CODE_NOTIFICATION);
            // The tracking title depends on the origin, home or task.
            HashMap<String, Object> map = new HashMap<>();
            if (from == FROM_HOME) {
                map.put("page_title", getString(R.string.track_page_title_notification_show));
            } else {
                map.put("page_title", getString(R.string.track_page_title_notification_h5_show));
            }
            TrackReporter.trackElementWithMap(getString(R.string.track_element_name_notification_open), map);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class may already supply a view; this layout is inflated only when it returns
        // null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_checkout_notification, container, false);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether it comes from close, from the settings result or from
        // elsewhere.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here because the dialog exists by onStart. From then on, back presses and outside
        // taps no longer close it.
        getDialog().setCancelable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, because initViews looks up children of rootView.
        initViews();
    }
}
