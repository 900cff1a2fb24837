/*
 * Builds a layered circular icon: it inflates its own layout, paints the back ImageView with an
 * oval in the bg color, centres the front drawable over it and shows an optional tip label. Every
 * value comes from the CircleIcon XML attributes, and setFrontDrawable swaps the front image
 * later.
 */
package com.albevo.sdk.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class CircleIcon extends RelativeLayout {

    @ColorInt
    private final int backgroundColor;

    public CircleIcon(Context context) {
        this(context, null);
    }

    public CircleIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Children are not clipped, so parts of the layout drawn outside this view's bounds stay
        // visible.
        setClipToPadding(false);
        setClipChildren(false);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleIcon);
        // Black when the attribute is missing.
        backgroundColor = a.getColor(R.styleable.CircleIcon_bg, Color.BLACK);
        Drawable front = a.getDrawable(R.styleable.CircleIcon_front);
        Drawable frontBackGround = a.getDrawable(R.styleable.CircleIcon_frontBackGround);
        String frontTips = a.getString(R.styleable.CircleIcon_frontTips);
        int frontSize = a.getDimensionPixelSize(R.styleable.CircleIcon_frontSize, DensityUtils.toPx(context, 12.0F));
        a.recycle();
        // The layout must be inflated into this view before setupIcons and the lookups below can
        // find backIcon, frontIcon and iconTips.
        RelativeLayout.inflate(context, R.layout.circle_icon, this);
        setupIcons(backgroundColor, frontSize, front);
        TextView tipsView = findViewById(R.id.iconTips);
        // When StringUtils.isEmpty reports the tip empty the label is hidden; the custom tip
        // background applies only when a tip is shown and a drawable was given.
        if (StringUtils.isEmpty(frontTips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(frontTips);
            if (frontBackGround != null) {
                tipsView.setBackground(frontBackGround);
            }
        }
    }

    /**
     * Each call makes a fresh oval for the back view and resets the front view to wrap its
     * content, centred in this layout, replacing the layout params from the inflated XML.
     */
    public void setupIcons(@ColorInt int backColor, int frontSize, @Nullable Drawable front) {
        ImageView backIconView = findViewById(R.id.backIcon);
        GradientDrawable backIcon = new GradientDrawable();
        backIcon.setColor(backColor);
        backIcon.setShape(GradientDrawable.OVAL);
        backIconView.setImageDrawable(backIcon);
        ImageView frontIconView = findViewById(R.id.frontIcon);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(CENTER_IN_PARENT);
        frontIconView.setLayoutParams(rllp);
        frontIconView.setImageDrawable(front);
    }

    public void setFrontDrawable(Drawable drawable) {
        ImageView frontIconView = findViewById(R.id.frontIcon);
        frontIconView.setImageDrawable(drawable);
    }
}
