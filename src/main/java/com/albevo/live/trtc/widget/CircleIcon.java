/*
 * Compound view that draws a filled circle with an icon centred on it and an optional text tip,
 * configured from XML attributes or through setupIcons. The constructor reads the attributes,
 * inflates circle_icon into this layout and only then fills the children, so inflation must come
 * first.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

public class CircleIcon extends RelativeLayout {

    private final int backgroundColor;

    public CircleIcon(Context context) {
        this(context, null);
    }

    public CircleIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets child views draw outside this layout's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
        // indices into the R.styleable.CircleIcon attributes
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleIcon);
        // Defaults are opaque black for the circle and 12dp, converted to pixels, for the text
        // size.
        backgroundColor = array.getColor(0, 0xFF000000);
        Drawable frontDrawable = array.getDrawable(1);
        Drawable tipDrawable = array.getDrawable(2);
        String tips = array.getString(4);
        int textSize = array.getDimensionPixelSize(3, DensityUtils.dip2px(context, 12.0f));
        // Recycled before any view work, since every value has already been read into locals.
        array.recycle();

        inflate(context, com.albevo.live.R.layout.circle_icon, this);
        setupIcons(backgroundColor, textSize, frontDrawable);
        TextView tipView = findViewById(com.albevo.live.R.id.iconTips);
        // An empty or missing tip hides the tip view; a tip background is applied only when one
        // was given, otherwise the layout's own background stays.
        if (StringUtils.isEmpty(tips)) {
            tipView.setVisibility(GONE);
        } else {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tips);
            if (tipDrawable != null) {
                tipView.setBackground(tipDrawable);
            }
        }
    }

    /**
     * Builds a new oval GradientDrawable in the given colour on each call, and centres the front
     * icon at wrap-content size so it sits in the middle of the circle.
     */
    public void setupIcons(int backgroundColor, int textSize, Drawable frontDrawable) {
        ImageView backIcon = findViewById(com.albevo.live.R.id.backIcon);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setShape(GradientDrawable.OVAL);
        backIcon.setImageDrawable(drawable);
        ImageView frontIcon = findViewById(com.albevo.live.R.id.frontIcon);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frontIcon.setLayoutParams(layoutParams);

        frontIcon.setImageDrawable(frontDrawable);
    }

    /**
     * Swaps only the front icon and leaves the circle colour unchanged.
     */
    public void setFrontDrawable(Drawable frontDrawable) {
        ImageView frontIcon = findViewById(com.albevo.live.R.id.frontIcon);
        frontIcon.setImageDrawable(frontDrawable);
    }
}
