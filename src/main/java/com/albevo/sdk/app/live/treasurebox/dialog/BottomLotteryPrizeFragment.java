/*
 * Shows a bottom dialog whose body is a LotteryPrizeFragment placed in the container view, with a
 * dismiss button that closes it. The key id goes from newInstance into the arguments bundle, is
 * read back in onCreate, and is handed on to the child's own arguments in onViewCreated. The child
 * must therefore be added after onCreate has read the id.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class BottomLotteryPrizeFragment extends BottomDialogMVPFragment {

    private static final String ARG_KEY_ID = "keyId";
    private String keyId;

    /**
     * The key id is kept in the arguments bundle rather than only in a field, so onCreate can read
     * it back after the system recreates the fragment.
     */
    public static BottomLotteryPrizeFragment newInstance(String keyId) {
        BottomLotteryPrizeFragment fragment = new BottomLotteryPrizeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_ID, keyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Returns null because this dialog drives no presenter of its own; the prize list's
        // presenter belongs to the child fragment.
        return null;
    }

    private void onDismissClick(View view) {
        // Allowing state loss lets the close button work even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyId = getArguments().getString(ARG_KEY_ID);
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
        view.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        // The child is added only when the container holds none, so an existing
        // LotteryPrizeFragment is kept when the view is recreated.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, LotteryPrizeFragment.newInstance(keyId))
                    .commitAllowingStateLoss();
        }
    }
}
