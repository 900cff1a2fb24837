/*
 * Builds, in code, a top bar with a back button on the left, a "more" button on the right, and a
 * centered block holding a creation-time line and a page indicator. All views are created in the
 * constructor, and the info block is added first. Callers feed it through
 * setDynamicTimeAndImageSize, which reveals the info block and, when there is more than one image,
 * the indicator. setSelectedPage then rewrites the indicator text. Button clicks go to an optional
 * OnActionClickListener and are then reported to the analytics auto-track helper.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 动态预览工具条
 */
public class DynamicPreviewActionBar extends FrameLayout {

    private ImageView backButton;
    private ImageView moreButton;

    private LinearLayout infoContainer;

    private TextView timeText;
    private TextView pageIndicator;

    /**
     * Built once in initView with a fixed Chinese-locale pattern. It formats the millisecond value
     * derived in setDynamicTimeAndImageSize.
     */
    private SimpleDateFormat dateFormat;

    private OnActionClickListener actionListener;

    /**
     * Total kept for setSelectedPage's "current of total" text. It is stored on every
     * setDynamicTimeAndImageSize call, even when the date is empty.
     */
    private int imageCount;

    public DynamicPreviewActionBar(Context context) {
        this(context, null);
    }

    public DynamicPreviewActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPreviewActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters here. The full-width info container is added before the buttons, so in this
     * FrameLayout the buttons sit above it and get touches on their own area first.
     */
    private void initView() {

        dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA);

        initInfoViews();

        initBackButton();

        initMoreButton();
    }

    public void setOnActionClickListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Leaves the info container and page indicator as they are, so the indicator can still show
     * while the buttons and time are gone.
     */
    public void hideActions() {
        backButton.setVisibility(GONE);
        moreButton.setVisibility(GONE);
        timeText.setVisibility(GONE);
    }

    private void initBackButton() {
        // Makes a 32 dp square button, 15 dp from the left edge and vertically centered.
        int size = DensityUtils.dip2px(getContext(), 32.0F);
        backButton = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 15.0F);
        backButton.setLayoutParams(layoutParams);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setBackgroundResource(R.drawable.bg_dynamic_preview_action_bar);
        backButton.setImageResource(R.drawable.icon_dynamic_image_back);

        addView(backButton);

        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * The listener is optional. The click is sent to the analytics helper whether or not a
     * listener is set.
     */
    private void onBackClick(View v) {
        if (actionListener != null) {
            actionListener.onBackClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initMoreButton() {
        int size = DensityUtils.dip2px(getContext(), 32.0F);
        moreButton = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(size, size);
        // END combined with CENTER_VERTICAL puts it at the trailing edge, mirroring the back
        // button's 15 dp margin on the other side.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 15.0F);
        moreButton.setLayoutParams(layoutParams);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        moreButton.setBackgroundResource(R.drawable.bg_dynamic_preview_action_bar);
        moreButton.setImageResource(R.drawable.icon_dynamic_image_more);

        addView(moreButton);

        moreButton.setOnClickListener(this::onMoreClick);
    }

    private void onMoreClick(View v) {
        if (actionListener != null) {
            actionListener.onMoreClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initInfoViews() {

        // init info container
        infoContainer = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        infoContainer.setLayoutParams(layoutParams);
        infoContainer.setOrientation(LinearLayout.VERTICAL);


        // init time view
        timeText = new TextView(getContext());
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(16f);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_HORIZONTAL;
        timeText.setLayoutParams(timeParams);
        infoContainer.addView(timeText);


        // init page indicator
        pageIndicator = new TextView(getContext());
        pageIndicator.setTextColor(Color.WHITE);
        pageIndicator.setTextSize(11f);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.topMargin = DensityUtils.dip2px(getContext(), 2.0F);
        indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        pageIndicator.setLayoutParams(indicatorParams);
        infoContainer.addView(pageIndicator);

        // add info container into view
        addView(infoContainer);

        // Both start hidden, and setDynamicTimeAndImageSize is the only place that makes them
        // visible.
        pageIndicator.setVisibility(GONE);
        infoContainer.setVisibility(GONE);
    }

    /**
     * Stores the count first, then returns early on an empty date, leaving the info block hidden.
     * createdDate is read as seconds with 0 as the parse default: "90" becomes 90000 ms before
     * dateFormat formats it.
     */
    public void setDynamicTimeAndImageSize(String createdDate, int imageCount) {
        this.imageCount = imageCount;
        if (StringUtils.isEmpty(createdDate)) {
            return;
        }
        infoContainer.setVisibility(VISIBLE);
        long createdTime = StringUtils.parseLong(createdDate, 0L) * 1000L;
        timeText.setText(dateFormat.format(createdTime));
        // With a single image no indicator is shown. This method never sets the indicator back to
        // GONE.
        if (imageCount > 1) {
            pageIndicator.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing until the indicator has been made visible. position is zero-based: position 2
     * with imageCount 5 passes 3 and 5 to the format string.
     */
    public void setSelectedPage(int position) {
        if (pageIndicator.getVisibility() != VISIBLE) {
            return;
        }
        String text = getResources().getString(R.string.publish_edit_atlas_indicator, position + 1, imageCount);
        pageIndicator.setText(text);
    }

    /**
     * Only the icon changes here. Clicks still go through onMoreClick whichever icon is shown.
     */
    public void setShowMoreOrDelete(boolean showMoreOrDelete) {
        if (showMoreOrDelete) {
            moreButton.setImageResource(R.drawable.icon_dynamic_image_more);
        } else {
            moreButton.setImageResource(R.drawable.icon_dynamic_video_delete);
        }
    }

    /**
     * Callbacks for the two buttons. Each one receives the clicked view.
     */
    public interface OnActionClickListener {

        void onBackClick(View view);

        void onMoreClick(View view);
    }
}
