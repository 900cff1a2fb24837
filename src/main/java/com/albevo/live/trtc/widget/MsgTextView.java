/*
 * Shows one chat message as a single styled line: a round avatar, the sender name in gray, a row
 * of badge images and, when usePrefix is set, a gray colon followed by the message text. setData
 * builds a new SpannableStringBuilder and puts placeholder circle spans on the avatar and badge
 * marker text. It shows the builder at once and starts one Glide load per image. Each load
 * callback sets its own span on the same builder and sets the text again, but only while boundData
 * still points to that builder. AvatarIconSpan draws each image in place of the marker text it
 * covers.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.live.R;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class MsgTextView extends AppCompatTextView {

    /** The builder of the message bound last; image loads of an earlier message leave the view alone. */
    private SpannableStringBuilder boundData;

    public MsgTextView(Context context) {
        super(context);
    }

    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Placeholder spans are set first and the text is shown at once. Each image load later puts
     * its span on the same text range and sets the same builder on the view again, while the view
     * is still bound to that message.
     */
    public void setData(TextMsgModel data, boolean usePrefix) {
        ProtocolUserModel userInfo = data.getProtocolUserModel();
        SpannableStringBuilder newData = new SpannableStringBuilder();
        // Assigned before any image load starts; a later setData call replaces it, and the
        // callbacks below check against that.
        boundData = newData;
        int pos = 0;

        // avatar
        newData.append("[avatar]");
        // The marker text only reserves a range for the avatar span; avatarEnd is 8, the length of
        // the marker, so the span covers 0 to 8.
        int avatarEnd = pos = newData.length();
        // name
        newData.append(" " + userInfo.getUserName() + " ");
        // The name is padded with a space on each side; for the name Amy the range 8 to 13 is
        // turned gray below.
        int nameEnd = pos = newData.length();
        // icons
        List<UserIcon> icons = userInfo.getUserIcons();
        int iconCnt = CollectionUtils.size(icons);
        // Each row holds the start and end of one badge marker, so the placeholder span set now
        // and the span set by the later load land on the same range; after a three-letter name,
        // two badges get 13..19 and 19..25.
        int[][] iconAnchors = new int[iconCnt][2];
        for (int iconId = 0; iconId < iconCnt; iconId++) {
            iconAnchors[iconId][0] = pos;
            newData.append("[icon]");
            pos = newData.length();
            iconAnchors[iconId][1] = pos;
        }
        int grayColor = Color.parseColor("#CCCCCC");
        newData.setSpan(new ForegroundColorSpan(grayColor), avatarEnd, nameEnd, 0);
        // suffix & msg
        if (usePrefix) {
            pos = newData.length();
            newData.append("：");
            int suffixEnd = newData.length();
            newData.append(data.getMsg());
            newData.setSpan(new ForegroundColorSpan(grayColor), pos, suffixEnd, 0);
        }

        // Avatar images are drawn 18dp high, while the badges below use 20dp.
        int iconSize = DensityUtils.dpToPx(18.0F);
        Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.bg_circle_cccccc);
        placeHolderDrawable.setBounds(0, 0, iconSize, iconSize);
        AvatarIconSpan placeHolderSpan = new AvatarIconSpan(placeHolderDrawable, iconSize);
        newData.setSpan(placeHolderSpan, 0, avatarEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        GlideRequestHelper.with(getContext())
                .asDrawable()
                .load(userInfo.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        applyAvatarDrawable((Drawable) resource, transition);
                    }

                    public void applyAvatarDrawable(Drawable resource, Transition<? super Drawable> transition) {
                        // Width is scaled to keep the image's aspect ratio at the fixed height, in
                        // integer pixels: a 200 by 100 image with an iconSize of 54 px gets bounds
                        // 108 by 54.
                        resource.setBounds(0, 0, iconSize * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), iconSize);
                        AvatarIconSpan avatarSpan = new AvatarIconSpan(resource, iconSize);
                        newData.setSpan(avatarSpan, 0, avatarEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The view is given the builder again so the loaded drawable is shown in
                        // place of the placeholder, unless it has been bound to another message since.
                        if (boundData == newData) {
                            MsgTextView.this.setText(newData);
                        }
                    }
                });

        for (int iconId = 0; iconId < iconCnt; iconId++) {
            int badgeSize = DensityUtils.dpToPx(20.0F);
            placeHolderDrawable.setBounds(0, 0, badgeSize, badgeSize);
            AvatarIconSpan iconSpan = new AvatarIconSpan(placeHolderDrawable, badgeSize);
            newData.setSpan(iconSpan, iconAnchors[iconId][0], iconAnchors[iconId][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Copied to an effectively final local so the anonymous target can index iconAnchors
            // for this badge.
            int finalIconId = iconId;
            GlideRequestHelper.with(getContext())
                    .asDrawable()
                    .load(icons.get(iconId).getIcon())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            applyIconDrawable((Drawable) resource, transition);
                        }

                        public void applyIconDrawable(Drawable resource, Transition<? super Drawable> transition) {
                            resource.setBounds(0, 0, badgeSize * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), badgeSize);
                            AvatarIconSpan iconSpan = new AvatarIconSpan(resource, badgeSize);
                            // Uses the same anchors as the placeholder span set earlier in this
                            // loop, so each loaded badge lands only on its own marker.
                            newData.setSpan(iconSpan, iconAnchors[finalIconId][0], iconAnchors[finalIconId][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A late badge load for a message that is no longer bound changes only
                            // its own builder and leaves the view untouched.
                            if (boundData == newData) {
                                MsgTextView.this.setText(newData);
                            }
                        }
                    });
        }

        // Shown straight away with placeholders; image loads may finish after this and set the
        // text again.
        setText(newData);
    }

    /**
     * Draws a drawable in place of the marker text it covers, with size giving the drawing height
     * in pixels.
     */
    static class AvatarIconSpan extends ReplacementSpan {

        private final Drawable drawable;
        private final int size;
        private static int defaultIconSize = DensityUtils.dpToPx(20.0F);

        public AvatarIconSpan(Drawable drawable, int size) {
            this.drawable = drawable;
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas,
                         CharSequence text,
                         int start,
                         int end,
                         float x,
                         int top,
                         int y,
                         int bottom,
                         Paint paint) {
            canvas.save();
            // Shifts the drawing down by half of what size falls short of the 20dp default, so an
            // 18dp avatar sits 1dp lower than a 20dp badge; the drawable's bounds start at 0, so
            // translating by x places it right after the preceding text.
            canvas.translate(x, (defaultIconSize - size) / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint,
                           CharSequence text,
                           int start,
                           int end,
                           Paint.FontMetricsInt fontMetricsInt) {
            // The span's width is the drawable's intrinsic width scaled to the given height,
            // matching the bounds the callers set; a 100 by 50 drawable at size 60 takes 120 px.
            return size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
    }
}
