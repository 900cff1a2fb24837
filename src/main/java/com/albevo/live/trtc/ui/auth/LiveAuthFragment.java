/*
 * Dialog that shows a hint with a highlighted wxNumber string and two actions: close, or copy that
 * string to the clipboard. show() creates and attaches it, onCreate sets the style and records a
 * show event, onCreateView inflates and wires the views, and each button records its own tracking
 * element before dismissing.
 */
package com.albevo.live.trtc.ui.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvovo.lib.utils.ClipboardUtils;
import com.albevo.live.R;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.DialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;

public class LiveAuthFragment extends DialogMVPFragment {

    public static void show(@NonNull FragmentActivity activity) {
        LiveAuthFragment fragment = new LiveAuthFragment();
        // The class's simple name is the fragment tag, so a lookup by that tag finds the dialog
        // shown here.
        fragment.show(activity.getSupportFragmentManager(), LiveAuthFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before the dialog is created, for the R.style.AudioDialog
        // theme to apply; setCancelable(true) lets a back press dismiss it.
        setStyle(2, R.style.AudioDialog);
        setCancelable(true);
        TrackHelper.trackElement(
                getString(R.string.track_element_live_auth_show),
                getString(R.string.track_page_live_auth), "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_live_auth, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(@NonNull View itemView) {
        TextView hintView = itemView.findViewById(R.id.tvHint);
        final String wxNumber = getString(R.string.live_auth_wx);
        String content = getString(R.string.live_auth_content, wxNumber);
        // Colors only the first occurrence: with content "Add abc123 now" and wxNumber "abc123",
        // start is 4 and the span covers characters 4 to 9, with end index 10 exclusive.
        int start = content.indexOf(wxNumber);
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#5C67FF")),
                start, start+wxNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spanString);
        itemView.findViewById(R.id.tvClose).setOnClickListener(v -> onDenyClick(v));
        // wxNumber is captured once here, so the copied text matches the highlighted text.
        itemView.findViewById(R.id.tvConfirm).setOnClickListener(v -> onAcceptClick(wxNumber, v));
    }

    private void onDenyClick(View v) {
        TrackHelper.trackElement(
                getString(R.string.track_element_live_auth_deny),
                getString(R.string.track_page_live_auth), "");
        dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAcceptClick(String wxNumber, View v) {
        TrackHelper.trackElement(
                getString(R.string.track_element_live_auth_accept),
                getString(R.string.track_page_live_auth), "");
        // After detach getContext() is null; the click is still tracked, but nothing is copied and
        // the dialog stays open.
        if (getContext() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ClipboardUtils.copy(getContext(), wxNumber);
        ToastUtils.show(getContext(), R.string.live_auth_copy);
        dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
