/*
 * Shows a non-cancelable, frameless welcome-back dialog whose title greets the current account's
 * nickname with part of the text tinted. Both the close icon and the confirm button just dismiss
 * the dialog and record the click with the analytics helper. The view is built in onCreateView
 * through setupViews, and no presenters are attached.
 */
package com.albevo.player.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WelcomeBackFragment extends DialogMVPFragment {

    public static WelcomeBackFragment newInstance() {
        return new WelcomeBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
        // With cancelable off, back presses and outside taps do not close the dialog, so only the
        // two buttons dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome_back, container, false);
        setupViews(rootView);
        return rootView;
    }

    private void onCloseClick(View v) {
        dismiss();
        // Dismiss comes first and the analytics call then only records the click; onConfirmClick
        // does exactly the same.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void setupViews(View root) {
        root.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
        root.findViewById(R.id.tvConfirm).setOnClickListener(this::onConfirmClick);

        TextView tvTitle = root.findViewById(R.id.tvTitle);
        SpannableString spannableString = new SpannableString(getString(R.string.welcome_back_title, AccountManager.getInstance().getNickname()));
        // Tints everything except the first 3 and last 4 characters of the formatted title; e.g. a
        // 12-character title gets the color on indices 3 to 7. The title must be at least 7
        // characters long, or setSpan throws because the end comes before the start.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD97E")), 3, spannableString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    private void onConfirmClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
