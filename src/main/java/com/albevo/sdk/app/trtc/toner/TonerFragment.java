/*
 * Shows the sound settings layout as a frameless bottom dialog. When asked, it also shows a switch
 * bound to the shared AudioEngine's listen-back setting. The flag goes in the fragment arguments
 * from newInstance to onCreateView, which shows or hides the switch's container, and onStart then
 * lightens the dim behind the dialog.
 */
package com.albevo.sdk.app.trtc.toner;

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

import app.live.sdk.core.engine.voice.AudioEngine;

public class TonerFragment extends BottomDialogMVPFragment {

    private static final String ARG_SHOW_LISTEN_BACK = "showListenBack";

    /**
     * The flag is kept in the arguments, not in a field, so it is still there when the system
     * recreates the fragment.
     */
    public static TonerFragment newInstance(boolean showListenBack) {
        TonerFragment fragment = new TonerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_LISTEN_BACK, showListenBack);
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
        View root = inflater.inflate(R.layout.toner_fragment, container, false);
        // With no arguments the flag reads false, so the listen-back row is hidden.
        boolean showListenBack = getArguments() != null && getArguments().getBoolean(ARG_SHOW_LISTEN_BACK);
        View listenBackContainer = root.findViewById(R.id.listenBackContainer);
        listenBackContainer.setVisibility(showListenBack ? View.VISIBLE : View.GONE);
        if (showListenBack) {
            SwitchCompat listenBackSwitch = root.findViewById(R.id.listenBackSwitch);
            AudioEngine audioEngine = AudioEngine.sharedInstance(getContext());
            // The switch is set to the engine's current state before the listener is attached, so
            // this first setChecked does not call enableListenBack.
            listenBackSwitch.setChecked(audioEngine.isListenBackEnabled());
            listenBackSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                    -> audioEngine.enableListenBack(isChecked));
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0.1 darkens the content behind the dialog only slightly.
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
