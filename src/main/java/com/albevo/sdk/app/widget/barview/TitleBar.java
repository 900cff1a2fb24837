/*
 * Builds a fixed row of a 44 dp back button, a centred single-line title filling the rest, and a
 * 44 dp refresh button. Callers supply the back icon and the two callbacks. The refresh button
 * starts disabled, becomes tappable once setLoadFinished(true) is called, and is disabled again
 * with false.
 */
package com.albevo.sdk.app.widget.barview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.lanrenex.toolkits.android.DensityUtils;

/**
 * 网页标题栏：返回键、标题和刷新键；页面加载中刷新键不可点。
 */
public class TitleBar extends LinearLayout {

    public interface Backer {
        void onBack();
    }

    public interface Refresher {
        void onRefresh();
    }

    private final ImageView backView;
    private final TextView titleView;
    private final TextView refreshView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtils.dp2px(context, 44);
        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(17);
        // Width 0 with weight 1 gives the title all the space left between the two 44 dp squares.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setText(R.string.title_bar_refresh);
        // A disabled view does not run its click listener, so the refresher is not called until
        // loading is reported finished.
        refreshView.setEnabled(false);
        addView(refreshView, new LayoutParams(size, size));
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackRes(int resId) {
        backView.setImageResource(resId);
    }

    public void setBacker(Backer backer) {
        // Passing null clears the listener; otherwise taps call backer.onBack. setRefresher works
        // the same way for the refresh button.
        backView.setOnClickListener(backer == null ? null : (View v) -> backer.onBack());
    }

    public void setRefresher(Refresher refresher) {
        refreshView.setOnClickListener(refresher == null ? null : (View v) -> refresher.onRefresh());
    }

    public void setLoadFinished(boolean finished) {
        refreshView.setEnabled(finished);
    }
}
