package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView that measures itself to keep the video's aspect ratio inside the space its parent
 * offers.
 */
public class DynamicTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public DynamicTextureView(Context context) {
        super(context);
    }

    /**
     * Relayout only happens when the size actually changes, which avoids a layout pass on every
     * repeated size callback.
     */
    public void setVideoSize(int width, int height) {
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        // Changing between 0/180 and 90/270 swaps which side the video fills, so the view has to
        // be measured again.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float viewRotation = getRotation();
        // When the view is turned a quarter, the parent's width limit applies to the video's
        // height and the reverse, so the specs are swapped before fitting.
        if (viewRotation == 90 || viewRotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // Until the video size is known (0), this falls back to the parent's size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int fittedHeight = width * videoHeight / videoWidth;
                // Under AT_MOST, a fitted height taller than allowed is clamped by shrinking the
                // width instead, which keeps the ratio.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && fittedHeight > height) {
                    // couldn't match aspect ratio within the constraints
                    width = height * videoWidth / videoHeight;
                } else {
                    height = fittedHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int fittedWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && fittedWidth > width) {
                    // couldn't match aspect ratio within the constraints
                    height = width * videoHeight / videoWidth;
                } else {
                    width = fittedWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int fittedWidth;
                // With no exact side, the natural video size is used and scaled down first for
                // height, then for width, so the limits on both sides hold.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    // too tall, decrease both width and height
                    fittedWidth = height * videoWidth / videoHeight;
                } else {
                    fittedWidth = videoWidth;
                    height = videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && fittedWidth > width) {
                    // too wide, decrease both width and height
                    height = width * videoHeight / videoWidth;
                } else {
                    width = fittedWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
