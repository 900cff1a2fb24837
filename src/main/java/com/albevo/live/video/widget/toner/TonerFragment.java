/*
 * Bottom dialog that holds the tone settings layout and an optional listen-back switch bound
 * directly to LiveContext. newInstance stores the switch flag in the arguments, onCreateView reads
 * it back to show or hide the switch, and onStart lightens the dialog's dim. The fragment attaches
 * no presenters.
 */
package com.albevo.live.video.widget.toner;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.albevo.live.R;
import com.albevo.liveservice.LiveContext;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import common.app.core.ui.mvp.presenter.BasePresenter;

public class TonerFragment extends BottomDialogMVPFragment {
    private static final String SHOW_LISTEN_BACK_ARG = "showListenBack";

    /**
     * Use this factory rather than the constructor; without arguments the switch stays hidden.
     */
    public static TonerFragment newInstance(boolean showListenBack) {
        TonerFragment fragment = new TonerFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_LISTEN_BACK_ARG, showListenBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video_toner_fragment, container, false);

        boolean showListenBack = getArguments() != null && getArguments().getBoolean(SHOW_LISTEN_BACK_ARG);
        contentView.findViewById(R.id.listenBackContainer).setVisibility(showListenBack ? View.VISIBLE : View.GONE);
        if (showListenBack) {
            SwitchCompat switchCompat = contentView.findViewById(R.id.listenBackSwitch);
            // The initial state is set before the listener is attached, so setting it neither
            // writes back to LiveContext nor records a click.
            switchCompat.setChecked(LiveContext.INSTANCE.isListenBackEnabled());
            switchCompat.setOnCheckedChangeListener((button, checked) -> {
                // Each toggle is written to LiveContext at once; there is no separate save step.
                LiveContext.INSTANCE.setListenBackEnabled(checked);
                SensorsDataAutoTrackHelper.trackViewOnClick(button);
            });
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Assumes the fragment is shown as a dialog, since getDialog and getWindow are used
        // without null checks.
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // On the 0 to 1 dim scale, 0.1 only slightly darkens what lies behind the dialog.
        windowParams.dimAmount = 0.1F;

        window.setAttributes(windowParams);
    }

    @Nullable
    @Override
    public BasePresenter[] createPresenters() {
        // Returning null means no presenters are attached to this fragment.
        return null;
    }
}
