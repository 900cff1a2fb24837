/*
 * An avatar image set inside a frame drawn as this layout's background. The constructor reads the
 * avatar size and an optional frame drawable from styled attributes, inflates the layout, and pins
 * the avatar to the bottom left. The public methods then load avatar images or swap the frame.
 */
package com.albevo.live.trtc.ui.rank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.android.DensityUtils;

public class RankIcon extends RelativeLayout {

    private ImageView avatarView;

    public RankIcon(Context context) {
        this(context, null);
    }

    public RankIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs, the lookups below fall back to their defaults: no background, and a
        // size of 20dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankIcon);
        // Attribute 1 is the background drawable, attribute 0 the avatar size
        Drawable avatarBackground = typedArray.getDrawable(1);
        int avatarSize = typedArray.getDimensionPixelSize(0, DensityUtils.dpToPx(context, 20));
        // The TypedArray is recycled once both values have been read, before inflating.
        typedArray.recycle();
        inflate(context, com.albevo.live.R.layout.rank_icon_layout, this);
        avatarView = findViewById(com.albevo.live.R.id.avatar);

        // The avatar is square, with width and height both set to avatarSize.
        LayoutParams params = new LayoutParams(avatarSize, avatarSize);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // These margins are raw pixels, not dp, so the 1px inset is the same at every screen
        // density.
        params.bottomMargin = 1;
        params.leftMargin = 1;
        avatarView.setLayoutParams(params);
        // The background is set only when the attribute supplies one, so an icon without it keeps
        // whatever background it already has.
        if (avatarBackground != null) {
            setBackground(avatarBackground);
        }
    }

    public void setAvatar(String avatar) {
        ImageLoader.load(avatarView, avatar);
    }

    /**
     * defaultRes is handed to the loader along with the URL. RankHint passes its random
     * placeholder here.
     */
    public void setAvatar(String avatar, int defaultRes) {
        ImageLoader.loadWithDefault(avatarView, avatar, defaultRes);
    }

    /**
     * The frame resource replaces the whole background, including any set from attributes.
     */
    public void setMetal(int res) {
        setBackgroundResource(res);
    }
}
