/*
 * Shows a frameless, cancelable dialog that highlights an account string inside a hint and reports
 * a tracking event when the dialog is created, denied or accepted. Callers open it with show and
 * an activity. onCreate sets the style and fires the show event. onCreateView then inflates the
 * layout, and initViews wires the hint text and both buttons. Accepting copies the account to the
 * clipboard, shows a toast and dismisses the dialog, while denying only dismisses it.
 */
package com.albevo.sdk.app.trtc.creatroom;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class LiveAuthFragment extends DialogMVPFragment {

    /**
     * Reports the deny click under the live-auth page, then dismisses without touching the
     * clipboard.
     */
    private void onDenyClick(View view) {
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_auth_deny), getString(R.string.track_page_live_auth), "");
        dismiss();
    }

    private void onAcceptClick(String text, View view) {
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_auth_accept), getString(R.string.track_page_live_auth), "");
        // The fragment can be detached when the click arrives; the accept event is still reported,
        // but nothing is copied and the dialog is not dismissed in that case.
        if (getContext() == null) {
            return;
        }
        ClipboardUtils.copyText(getContext(), text);
        ToastUtils.showToast(getContext(), R.string.live_auth_copy);
        dismiss();
    }

    /**
     * The class's simple name is the fragment tag, so each call adds a new dialog instance under
     * that same tag.
     */
    public static void show(FragmentActivity activity) {
        new LiveAuthFragment().show(activity.getSupportFragmentManager(), LiveAuthFragment.class.getSimpleName());
    }

    protected void initViews(View view) {
        TextView tvHint = view.findViewById(R.id.tvHint);
        String hitWx = getString(R.string.live_auth_wx);
        // The account text is formatted into the hint, so indexOf finds its first occurrence and
        // the span covers exactly its length; for example, start 10 and a 9-character account
        // colour characters 10 to 18.
        String hitString = getString(R.string.live_auth_content, hitWx);
        int start = hitString.indexOf(hitWx);
        // Highlight the copyable account inside the hint text
        SpannableString hitSpan = new SpannableString(hitString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#5C67FF")
        );
        // Exclusive-exclusive bounds keep the colour from extending to text inserted at either
        // edge of the account.
        hitSpan.setSpan(colorSpan, start, start + hitWx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(hitSpan);
        view.findViewById(R.id.tvClose).setOnClickListener(this::onDenyClick);
        // The accept listener captures the bare account string rather than the whole hint, so only
        // the account reaches the clipboard.
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> onAcceptClick(hitWx, v));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_auth, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds its dialog,
        // which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AudioDialog);
        setCancelable(true);
        // The show event fires on every fragment creation, including recreation after a
        // configuration change.
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_auth_show), getString(R.string.track_page_live_auth), "");
    }
}
