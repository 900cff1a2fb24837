/*
 * Renders a sender row: avatar, pendant, nickname and a line of user icons built as a
 * SpannableStringBuilder. setData fills that line with placeholder circles, then starts one load
 * per icon. Each finished load puts an IconSpan with the real drawable over the same character
 * range and sets the text again. The currentGrade field ties those callbacks to the latest setData
 * call, so loads started by an earlier call are dropped.
 */
package com.albevo.live.trtc.ui.msg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.live.R;
import com.albevo.live.business.model.UserIcon;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class MsgUserView extends RelativeLayout {

    private ImageView avatar;
    private ImageView avatarPendant;
    private TextView nickname;
    private TextView grade;
    private SpannableStringBuilder currentGrade;
    public MsgUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_msg_user, this);
        avatar = findViewById(R.id.avatar);
        avatarPendant = findViewById(R.id.avatarPendant);
        nickname = findViewById(R.id.nickname);
        grade = findViewById(R.id.grade);
    }

    public void setData(ProtocolUserModel userModel) {
        // A null user leaves every view, and any pending icon loads, as they were.
        if (userModel == null) {
            return;
        }
        ImageLoader.loadAvatar(avatar, userModel.getAvatar());
        ImageLoader.loadImage(avatarPendant, userModel.getAvatarPendant());
        nickname.setText(userModel.getUserName());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        currentGrade = spannableStringBuilder;
        List<UserIcon> icons = userModel.getUserIcons();
        int iconCount = CollectionUtils.size(icons);
        // Each row holds the start and end offset of one icon's placeholder text. For two icons
        // the text is "[icon] [icon] " and the ranges are [0,6) and [7,13).
        int[][] iconIndices = new int[iconCount][2];
        for (int i = 0; i < iconCount; i++) {
            iconIndices[i][0] = spannableStringBuilder.length();
            spannableStringBuilder.append("[icon]");
            iconIndices[i][1] = spannableStringBuilder.length();
            spannableStringBuilder.append(" ");
        }
        final int iconSize = DensityUtils.dpToPx(20f);
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.bg_circle_cccccc);
        defaultDrawable.setBounds(0, 0, iconSize, iconSize);
        // All placeholder spans share the one default drawable, sized iconSize square. With zero
        // icons neither loop runs and grade shows empty text.
        for (int i = 0; i < iconCount; i++) {
            // placeholder span, replaced once the icon has loaded
            defaultDrawable.setBounds(0, 0, iconSize, iconSize);
            spannableStringBuilder.setSpan(new IconSpan(defaultDrawable, iconSize),
                    iconIndices[i][0],
                    iconIndices[i][1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final int index = i;
            GlideRequestHelper.with(getContext())
                    .asDrawable()
                    .load(icons.get(i).getIcon())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // A newer setData call has replaced the builder, so this result
                            // belongs to an earlier bind and is discarded.
                            if (currentGrade != spannableStringBuilder) {
                                return;
                            }
                            // Keeps the icon's aspect ratio at a fixed height: with iconSize 60 px
                            // and a 40x20 drawable, the bounds are 120 by 60.
                            resource.setBounds(0, 0, iconSize * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), iconSize);
                            spannableStringBuilder.setSpan(new IconSpan(resource, iconSize),
                                    iconIndices[index][0],
                                    iconIndices[index][1],
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // setText keeps its own copy of the text, so span changes made
                            // afterwards only show once the builder is set again.
                            grade.setText(spannableStringBuilder);
                        }
                    });
        }
        grade.setText(spannableStringBuilder);
    }

    /**
     * Draws a drawable in place of its text range and reports a width that follows the drawable's
     * intrinsic aspect ratio at the given height.
     */
    static class IconSpan extends ReplacementSpan {
        private static int defaultSize = DensityUtils.dpToPx(20f);
        private final Drawable drawable;
        private final int size;

        public IconSpan(Drawable drawable, int size) {
            this.drawable = drawable;
            this.size = size;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Font metrics are left untouched, so line height comes from the text. Size 60 with a
            // 40x20 drawable gives a width of 120.
            return size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // Shifts to the span's start, and down by half the gap between defaultSize and size;
            // that gap is 0 when size equals defaultSize, as setData passes.
            canvas.translate(x, (defaultSize - size) / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
