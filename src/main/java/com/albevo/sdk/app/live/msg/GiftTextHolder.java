/*
 * Renders a gift message as one styled line: sender, the "give" text, receiver, gift name, an icon
 * and " xN". Each part gets a colour span from the previous part's end offset to its own. The icon
 * first appears as a grey circle drawn over the "[icon]" placeholder. Glide then loads the gift
 * thumbnail and swaps the span on the same builder. currentText remembers the builder of the
 * latest bind, so a load that completes after the holder was rebound is dropped. Tapping the line
 * posts the sender on "showBottomDetail".
 */
package com.albevo.sdk.app.live.msg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.msg.GiftMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;

public class GiftTextHolder extends MultiViewHolder<GiftMsgModel> {

    private final TextView infoView;
    /**
     * Builder from the most recent bind, compared by identity in the Glide callback.
     */
    private SpannableStringBuilder currentText;

    GiftTextHolder(@NonNull View itemView) {
        super(itemView);
        infoView = itemView.findViewById(R.id.info);
    }

    private void bindGiftMessage(ProtocolGiveGiftModel giveGiftModel) {
        ProtocolUserModel fromModel = giveGiftModel.getFrom();
        // A missing sender model shows "???", and a model with no name shows nothing.
        String from = fromModel == null ? "???" : fromModel.getUserName();
        if (from == null) {
            from = "";
        }
        ProtocolUserModel toModel = giveGiftModel.getTo();
        String to = toModel == null ? "???" : toModel.getUserName();
        if (to == null) {
            to = "";
        }
        String give = context.getString(R.string.gift_give);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(from);
        // Offsets accumulate. With a 3-character sender and a 6-character give string, the sender
        // span covers 0..3 and the give span covers 3..9.
        int fromL = from.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#bfffffff")), 0, fromL, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.append(give);
        int giveL = fromL + give.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff30e4e5")), fromL, giveL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The trailing space keeps the receiver's name apart from the gift name.
        to += " ";
        ssb.append(to);
        int toL = giveL + to.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#bfffffff")), giveL, toL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ProtocolGiftModel giftModel = giveGiftModel.getGift();
        String gift = giftModel.getName() + " ";
        ssb.append(gift == null ? " " : gift);
        int giftL = toL + gift.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff30e4e5")), toL, giftL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The placeholder is 6 characters long, which is why iconL is giftL + 6. If the text
        // changes, that offset must change with it.
        String icon = "[icon]";
        ssb.append(icon);

        // The icon is 20dp high, and its width follows each drawable's aspect ratio.
        final int size = DensityUtils.dpToPx(20f);
        Drawable iconDrawable = ContextCompat.getDrawable(context, R.drawable.bg_circle_cccccc);
        iconDrawable.setBounds(0, 0, size, size);
        iconDrawable.setBounds(0, 0, size, size);

        int iconL = giftL + 6;
        ssb.setSpan(new IconSpan(iconDrawable, size), giftL, iconL, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentText = ssb;
        Glide.with(context).asDrawable().load(giftModel.getThumbnail()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Width is scaled to keep the image's proportions. With size 60px and a 100x50
                // thumbnail, the bounds become 120x60.
                resource.setBounds(0, 0, size * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), size);
                IconSpan theIconSpan = new IconSpan(resource, size);
                // Swaps in the loaded icon on the same builder and sets the text again, unless the
                // holder has since been bound to another message.
                if (currentText != ssb) {
                    return;
                }
                ssb.setSpan(theIconSpan, giftL, iconL, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoView.setText(ssb);

            }
        });
        // The count span starts at iconL, right after the placeholder, so the icon offsets stay
        // valid when the loaded icon replaces the placeholder.
        String count = " x" + giveGiftModel.getCount() + " ";
        ssb.append(count);
        int countL = iconL + count.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff30e4e5")), iconL, countL, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        infoView.setText(ssb);
        // Posts the sender model as it is, which is null when the message has no sender.
        infoView.setOnClickListener(v -> {
            LiveMirror.getInstance().post("showBottomDetail", fromModel);
        });
    }

    @Override
    public void bind(@NonNull GiftMsgModel model) {
        bindGiftMessage(model.getGift());
    }

    /**
     * Draws a drawable in place of the placeholder characters. draw() never sets bounds, so the
     * drawable's bounds must be set before the span is used.
     */
    static class IconSpan extends ReplacementSpan {
        private static final int PADDING = DensityUtils.dpToPx(2f);

        private final Drawable icon;
        private final int size;

        public IconSpan(Drawable icon, int size) {
            this.icon = icon;
            this.size = size;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            canvas.save();
            // Moves to the top of the line minus 2dp, so the icon sits slightly above the line's
            // top edge.
            canvas.translate(x, top - PADDING);
            icon.draw(canvas);
            canvas.restore();

        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Width is the height scaled by the intrinsic aspect ratio; for example, size 60 with
            // a 100x50 drawable reserves 120px.
            return size * icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
        }
    }
}
