/*
 * A grid of up to four rounded, centre-cropped images loaded from URLs, arranged by child count
 * with a 2 dp gap. One child fills the view and two sit side by side. Three put two children
 * stacked in the left column and one full-height child on the right. Four form a two-by-two grid.
 * Each call to setImageList rebuilds the children, and onLayout positions them from the view's
 * current width and height.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class ProfileDynamicImageView extends ViewGroup {

    private int spacing = DensityUtils.dpToPx(2f);
    private List<String> imageUrls;

    public ProfileDynamicImageView(@NonNull Context context) {
        super(context);
    }

    public ProfileDynamicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cell size for split layouts, e.g. width 202 px with 2 px spacing gives 100 px cells.
        int oneChildWidthHeight = (getWidth() - spacing) / 2;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            switch (childCount) {
                case 1: {
                    child.layout(0, 0, getWidth(), getHeight());
                    break;
                }
                case 2: {
                    if (i == 0) {
                        child.layout(0, 0, oneChildWidthHeight, getHeight());
                    } else {
                        child.layout(oneChildWidthHeight + spacing, 0, getWidth(), getHeight());
                    }
                    break;
                }
                case 3: {
                    if (i == 0) {
                        child.layout(0, 0, oneChildWidthHeight, oneChildWidthHeight);
                    } else if (i == 1) {
                        // The lower-left cell runs from below the square top cell to the bottom
                        // edge, so it takes any extra height.
                        child.layout(0, spacing + oneChildWidthHeight, oneChildWidthHeight, getHeight());
                    } else {
                        child.layout(spacing + oneChildWidthHeight, 0,  getWidth(), getHeight());
                    }
                    break;
                }
                // Also covers more than four children; every child after the third gets the
                // bottom-right cell.
                default: {
                    if (i == 0) {
                        child.layout(0, 0, oneChildWidthHeight, oneChildWidthHeight);
                    } else if (i == 1) {
                        child.layout(0, spacing + oneChildWidthHeight, oneChildWidthHeight, getHeight());
                    } else if (i == 2) {
                        child.layout(spacing + oneChildWidthHeight, 0, getWidth(), oneChildWidthHeight);
                    } else {
                        child.layout(spacing + oneChildWidthHeight, spacing + oneChildWidthHeight, getWidth(), getHeight());
                    }
                }
            }
        }
    }

    public void setImageList(List<String> urls) {
        this.imageUrls = urls;
        // Old children are removed first, so repeated calls replace the images instead of adding
        // to them.
        removeAllViews();
        int index = 0;
        // index <= 3 caps the grid at four images; any further URLs are ignored.
        while (index < CollectionUtils.size(urls) && index <= 3) {
            ImageView imageView = new ImageView(getContext());
            MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            ImageLoader.loadRounded(imageView, urls.get(index), R.drawable.bg_gray_corner, DensityUtils.dpToPx(4));
            index++;
        }
    }
}
