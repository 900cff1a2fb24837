/*
 * Builds the text of a gift message row as one span string. It reads sender name, a localized give
 * word, receiver name, gift name, an icon and " xN". Each part gets a colour span computed from
 * the running lengths of the parts before it, and the icon is a six-character "[icon]" slot. The
 * slot first shows a grey circle and is later replaced with the gift thumbnail that Glide loads.
 * boundText records the builder of the latest bind, so a load that finishes after the holder was
 * rebound for another message is dropped. DrawableSpan draws a drawable in place of the slot
 * characters, scaled to a fixed height.
 */
package com.albevo.live.trtc.ui.msg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolGiftModel;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class GiftTextHolder extends MultiViewHolder<GiftMsgModel> {

    private TextView contentView;
    /**
     * Holds the builder from the most recent bind; the Glide callback compares against it to tell
     * whether its row is still current.
     */
    private SpannableStringBuilder boundText;

    GiftTextHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.info);
    }

    @Override
    public void bind(GiftMsgModel data) {
        bindGift(data.getGiveGiftModel());
    }

    private void bindGift(ProtocolGiveGiftModel data) {
        ProtocolUserModel from = data.getFrom();
        String fromText = null;
        // A missing sender shows "???"; a sender without a name shows nothing. The receiver is
        // handled the same way below.
        if (from == null) {
            fromText = "???";
        } else {
            fromText = from.getUserName();
        }
        if (fromText == null) {
            fromText = "";
        }
        ProtocolUserModel to = data.getTo();
        String toText = null;
        if (to == null) {
            toText = "???";
        } else {
            toText = to.getUserName();
        }
        if (toText == null) {
            toText = "";
        }
        String giveText = context.getString(R.string.gift_give);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boundText = builder;
        builder.append(fromText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF832B")), 0, fromText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(giveText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), fromText.length(), fromText.length() + giveText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The separating space is appended before the length is used, so the receiver's colour
        // span covers it too.
        toText += " ";
        builder.append(toText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF832B")), fromText.length() + giveText.length(), fromText.length() + giveText.length() + toText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ProtocolGiftModel protocolGiftModel = data.getGift();
        String gift = protocolGiftModel.getName() + " ";
        if (gift == null) {
            gift = " ";
        }
        builder.append(gift);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), fromText.length() + giveText.length() + toText.length(), fromText.length() + giveText.length() + toText.length() + gift.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The six characters are never shown; DrawableSpan replaces them. iconPlaceholderEnd below
        // adds 6, which must stay equal to this string's length.
        builder.append("[icon]");
        int iconSize = DensityUtils.dpToPx(20.0F);
        Drawable placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.bg_circle_cccccc);
        placeholderDrawable.setBounds(0, 0, iconSize, iconSize);
        // Example: sender "Ann" (3), a give word of 4 characters, receiver "Bo " (3) and gift
        // "Rose " (5) give a slot start of 15, an end of 21, and the count span starts at 21.
        int iconPlaceholderStart = fromText.length() + giveText.length() + toText.length() + gift.length();
        int iconPlaceholderEnd = iconPlaceholderStart + 6;
        placeholderDrawable.setBounds(0, 0, iconSize, iconSize);
        builder.setSpan(new DrawableSpan(placeholderDrawable, iconSize), iconPlaceholderStart, iconPlaceholderEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        GlideRequestHelper.with(context).asDrawable().load(protocolGiftModel.getThumbnail()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyResource((Drawable) resource, transition);
            }

            public void applyResource(Drawable resource, Transition<? super Drawable> transition) {
                // A recycled holder already bound to another message has a different builder, so
                // this late result is ignored instead of drawing on the wrong row.
                if (boundText != builder) {
                    return;
                }
                // Keeps the thumbnail's aspect ratio at the fixed height; for example, a 60x40
                // image with an iconSize of 60 px gets bounds 90x60.
                resource.setBounds(0, 0, resource.getIntrinsicWidth() * iconSize / resource.getIntrinsicHeight(), iconSize);
                DrawableSpan span = new DrawableSpan(resource, iconSize);
                builder.setSpan(span, iconPlaceholderStart, iconPlaceholderEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is set again because a span added after setText is not picked up until
                // the view is given the text again.
                contentView.setText(builder);
            }
        });
        // The count is appended after the Glide request is started, so the builder already
        // contains it whenever the thumbnail callback sets the text.
        String giftCount = " x" + data.getCount() + " ";
        builder.append(giftCount);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF832B")), iconPlaceholderEnd, iconPlaceholderEnd + giftCount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(builder);
    }

    /**
     * Replaces a span range with one drawable whose height is iconSize and whose width follows the
     * drawable's aspect ratio.
     */
    static class DrawableSpan extends ReplacementSpan {

        private final Drawable drawable;
        private final int iconSize;
        /**
         * Shared by all instances; the 2 dp upward shift is applied in draw only.
         */
        private static final int iconPadding = DensityUtils.dpToPx(2.0F);

        public DrawableSpan(Drawable drawable, int iconSize) {
            this.drawable = drawable;
            this.iconSize = iconSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // 在行顶部略微上移后绘制图标
            canvas.translate(x, top - iconPadding);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width reserved in the line uses intrinsic sizes, matching the bounds set before
            // the span is created. Font metrics are left unchanged, so the icon does not alter the
            // line height.
            return iconSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
    }
}
