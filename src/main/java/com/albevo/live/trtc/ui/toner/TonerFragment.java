/*
 * Bottom dialog that, when its creator asks for it, shows a switch bound to the listen-back
 * setting of the shared TrtcVoiceRoom. newInstance stores the flag in the arguments, onCreateView
 * reads it to show or hide the switch row, and onStart lightens the dim behind the dialog.
 */
package com.albevo.live.trtc.ui.toner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.SwitchCompat;

import com.albevo.live.R;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TonerFragment extends BottomDialogMVPFragment {

    private static final String SHOW_LISTEN_BACK = "showListenBack";

    /**
     * Use this factory rather than the constructor: onCreateView reads the flag only from the
     * arguments, so without them the listen-back row stays hidden and no listener is attached.
     */
    public static TonerFragment newInstance(boolean showListenBack) {
        TonerFragment fragment = new TonerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_LISTEN_BACK, showListenBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(2, R.style.AudioDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.toner_fragment, container, false);
        boolean canVisible = getArguments() != null && getArguments().getBoolean(SHOW_LISTEN_BACK);
        root.findViewById(R.id.listenBackContainer).setVisibility(canVisible ? View.VISIBLE : View.GONE);
        if (canVisible) {
            SwitchCompat switchCompat = root.findViewById(R.id.listenBackSwitch);
            TrtcVoiceRoom room = TrtcVoiceRoom.getInstance(getContext());
            // The current state is set before the listener is attached, so this initial setChecked
            // does not write the value back to the room.
            switchCompat.setChecked(room.isListenBackEnabled());
            switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
                room.setListenBackEnabled(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getBottomDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // At 0.1 the area behind the dialog is only slightly darkened; setAttributes is what makes
        // the window apply the changed value.
        attributes.dimAmount = 0.1f;
        window.setAttributes(attributes);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The dialog works without presenters.
        return null;
    }
}
