/*
 * Renders one avatar image on top of a medal background. The constructor reads the medal drawable
 * and the avatar size from XML attributes, inflates the layout and pins the avatar to the bottom
 * center. setAvatar then loads a URL into the avatar, and setMedal swaps the background later.
 */
package com.albevo.sdk.app.ui.rank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;

import com.lanrenex.toolkits.android.DensityUtils;

public class RankIcon extends RelativeLayout {
    private final ImageView avatarView;

    public RankIcon(Context context) {
        this(context, null);
    }

    public RankIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read and the array recycled before inflating. The avatar size falls back
        // to 20dp when the attribute is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RankIcon);
        Drawable medalDrawable = array.getDrawable(R.styleable.RankIcon_medal);
        int size = array.getDimensionPixelSize(R.styleable.RankIcon_avatarSize, DensityUtils.dp2px(context, 20.0f));
        array.recycle();

        inflate(context, R.layout.rank_icon_layout, this);
        avatarView = findViewById(R.id.avatar);
        // These fresh params replace whatever the inflated layout gave the avatar, so its size and
        // placement come only from the attributes. The bottom margin is 1 pixel.
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = 1;
        avatarView.setLayoutParams(params);
        // Without a medal attribute the background is left as it was.
        if (medalDrawable != null) {
            setBackground(medalDrawable);
        }
    }

    public void setAvatar(String url) {
        ImageLoader.load(this.avatarView, url);
    }

    /**
     * errorRes goes to loadWithPlaceholder with the URL; RankHint passes its random default here.
     */
    public void setAvatar(String url, int errorRes) {
        ImageLoader.loadWithPlaceholder(this.avatarView, url, errorRes);
    }

    public void setMedal(int resId) {
        setBackgroundResource(resId);
    }

}
