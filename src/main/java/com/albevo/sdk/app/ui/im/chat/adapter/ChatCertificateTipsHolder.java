/*
 * Shows the certificate tip row. When the item is not certified, characters 3 to 6 of the tip
 * string become a colored, clickable link that starts certification, posts a refresh event and
 * reports a tracking click.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.AppContext;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;

public class ChatCertificateTipsHolder extends BaseChatHolder {

    private final TextView tipsView;

    public ChatCertificateTipsHolder(@NonNull View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
        tipsView = itemView.findViewById(R.id.tvCertificateTips);
    }

    @Override
    protected void bind(ChatItem item, int position) {
        SpannableString spannableString = new SpannableString(AppContext.getContext().getString(R.string.live_chat_certificate_tips));
        // Span offsets 3 to 7 are fixed, so the live_chat_certificate_tips string must be at least
        // 7 characters long in every locale, or setSpan throws.
        if (!item.isCertified()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF30E4E5")), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ListenerSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSession.AppConfig.startCertificate(v.getContext());
                    LiveMirror.get().post("liveRefreshCertificate", "");
                    TrackReporter.trackElementClickSimple(v.getContext().getString(R.string.track_certificate_enter_2), v.getContext().getString(R.string.track_certificate_page_chat), item.getTips());
                }
            }), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is required for ClickableSpan taps to reach onClick; without it,
            // the link is colored but inert.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tipsView.setText(spannableString);
    }

    /**
     * Adapts a plain OnClickListener into a ClickableSpan and draws the link in the same teal
     * color with no underline, instead of the default link styling.
     */
    static class ListenerSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#FF30E4E5"));
            ds.setUnderlineText(false);
        }
    }

}
