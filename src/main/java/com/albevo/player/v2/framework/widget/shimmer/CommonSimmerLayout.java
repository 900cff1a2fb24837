/*
 * Shimmer layout that inflates a shared shimmer layout into itself and keeps its image view so
 * callers can change the placeholder drawable.
 */
package com.albevo.player.v2.framework.widget.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.albevo.player.R;
import com.lanrenex.ui.widgets.shimmer.StoneShimmerRelativeLayout;

public class CommonSimmerLayout extends StoneShimmerRelativeLayout {

    private ImageView shimmerImage;

    public CommonSimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_common_shimmer, this);
        // If the inflated layout lacks this id, the field stays null and setShimmerImageResource
        // throws NullPointerException.
        shimmerImage = findViewById(R.id.shimmerImageView);
    }

    public void setShimmerImageResource(@DrawableRes int drawableId){
        shimmerImage.setImageResource(drawableId);
    }
}
