/*
 * Shows a user's lottery prizes in a bottom dialog by hosting a LotteryPrizeFragment as a child in
 * the container view. newInstance stores the nullable key id in the arguments, onCreate reads it
 * back, and onViewCreated passes it to the child list. The dismiss button closes the dialog and
 * then reports the click to Sensors analytics. No presenter is created here; the child fragment
 * does all loading.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BottomLotteryPrizeFragment extends BottomDialogMVPFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate; both must use the same string.
     */
    private static final String keyIdArgument = "keyId";

    @Nullable
    private String keyId;

    public static BottomLotteryPrizeFragment newInstance(@Nullable String keyId) {
        BottomLotteryPrizeFragment fragment = new BottomLotteryPrizeFragment();
        Bundle args = new Bundle();
        args.putString(keyIdArgument, keyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves keyId null, and null is passed on unchanged to the child list.
            keyId = getArguments().getString(keyIdArgument);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_lottery_prize_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child list is added only when the container holds none, so a restored child is
        // kept rather than joined by a second prize list.
        view.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, LotteryPrizeFragment.newInstance(keyId))
                    .commitAllowingStateLoss();
        }
    }

    private void onDismissClick(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns no presenters because this dialog only frames the child list.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
