/*
 * Bottom dialog fragment that inflates the video toner layout and optionally shows an in-ear
 * listen-back switch. newInstance stores the show flag in the arguments bundle, and onCreateView
 * reads it back to show or remove the listen-back row. When the row is shown, the switch is tied
 * to the shared ZegoVideoRoom's listen-back state. onStart lightly dims the screen behind the
 * dialog.
 */
package com.albevo.sdk.app.video.toner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoom;
import com.albevo.sdk.basic.utils.AppContext;

public class TonerFragment4Video extends BottomDialogMVPFragment {

    /**
     * Bundle key that newInstance writes and onCreateView reads, so the flag survives fragment
     * re-creation through the arguments.
     */
    private static final String SHOW_LISTEN_BACK = "showListenBack";

    public static TonerFragment4Video newInstance(boolean showListenBack) {
        TonerFragment4Video fragment = new TonerFragment4Video();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_LISTEN_BACK, showListenBack);
        fragment.setArguments(bundle);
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
        View view = inflater.inflate(R.layout.video_toner_fragment, container, false);
        boolean showListenBack = false;
        // A fragment built without arguments, or with the flag false, falls back to hiding the
        // row.
        if (getArguments() != null&&getArguments().getBoolean(SHOW_LISTEN_BACK)) {
            showListenBack = true;
        }
        view.findViewById(R.id.listenBackContainer).setVisibility(showListenBack ? View.VISIBLE :View.GONE);
        if (showListenBack) {
            SwitchCompat switchView = view.findViewById(R.id.listenBackSwitch);
            // The switch starts from the room's current listen-back value, and each toggle writes
            // straight back to the same shared room instance, so the fragment keeps no copy of its
            // own.
            switchView.setChecked(ZegoVideoRoom.sharedInstance(AppContext.getContext()).isListenBackEnabled());
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> ZegoVideoRoom.sharedInstance(AppContext.getContext()).setListenBackEnabled(isChecked));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed in onStart because the dialog and its window exist by
        // then; a dimAmount of 0.1 darkens the background only slightly.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.1f;
        window.setAttributes(layoutParams);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenter is supplied for this fragment.
        return null;
    }
}
