/*
 * Shows the channel grid in a drop-down window whose panel slides in from the top while a dark
 * scrim fades in. show() marks the panel as shown, displays the window, then opens the panel on a
 * later UI pass. dismiss() only asks the panel to close; the window is removed in onDismissed once
 * the panel reports that closing has settled. The adapter gets the listener only when
 * onContentReady builds it, so a listener set after that never reaches the adapter.
 */
package com.albevo.sdk.app.view.allchannel;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.BasePopWindow;

import java.util.List;

public class AllChannelPopupWindow extends BasePopWindow {
    private RecyclerView recyclerView;
    private AllChannelAdapter adapter;
    private Activity hostActivity;
    private int screenWidth;
    private int height;
    private List<String> channelNames;
    private AllChannelAdapter.OnChannelClickListener itemClickListener;
    private PopChannelLinearLayout panel;
    private int scrimColor = 0xb0000000;
    /**
     * Both animators interpolate ARGB between transparent and the scrim color over
     * ANIMATION_DURATION_MS, and both paint the panel background.
     */
    private ValueAnimator showAnimator = ValueAnimator.ofArgb(0, scrimColor).setDuration(ANIMATION_DURATION_MS);
    private ValueAnimator hideAnimator = ValueAnimator.ofArgb(scrimColor, 0).setDuration(ANIMATION_DURATION_MS);
    private boolean panelShown = false;
    public static final int ANIMATION_DURATION_MS = 300;
    PopChannelLinearLayout.PanelStateListener panelListener = new PopChannelLinearLayout.PanelStateListener() {
        @Override
        public void onOpening() {
            showAnimator.start();
        }

        @Override
        public void onOpened() {

        }

        @Override
        public void onClosing() {
            // The fade-out starts, and onPanelHidden runs, as soon as closing begins, before the
            // slide has finished.
            hideAnimator.start();
            onPanelHidden();
        }

        @Override
        public void onClosed() {
            // The real window dismissal waits until the panel reports that it has settled in the
            // closed state.
            onDismissed();
        }
    };

    public AllChannelPopupWindow(Activity activity, int anchorId, int screenWidth, int height, List<String> channelNames) {
        super(activity, anchorId);
        this.hostActivity = activity;
        this.screenWidth = screenWidth;
        this.height = height;
        this.channelNames = channelNames;

        setLayout(R.layout.pop_music_all_channel, -1);
        setAnimationStyle(0);
        // The window's own animation and mask are switched off; the scrim comes from the two
        // animators instead.
        setMaskColor(0);
    }

    @Override
    protected void onContentReady(View view) {
        recyclerView = view.findViewById(R.id.lv);
        if (null == recyclerView) {
            return;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        adapter = new AllChannelAdapter(hostActivity, channelNames, itemClickListener);
        recyclerView.setAdapter(adapter);

        panel = view.findViewById(R.id.pcll);
        panel.setScreenWidth(screenWidth);
        panel.setListener(panelListener);

        // One update listener is shared by both animators, so only the latest frame's color is
        // applied.
        ValueAnimator.AnimatorUpdateListener listener = (animation -> {
            applyScrimColor(animation);
        });
        showAnimator.addUpdateListener(listener);
        hideAnimator.addUpdateListener(listener);
    }

    private void applyScrimColor(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        panel.setBackgroundColor(color);
    }

    @Override
    protected void onAnchorReady(View view) {
        showAsDropDown(view, 0, 0);
    }

    @Override
    protected void setSize(int width, int height) {
        // Outside touches and focus are turned off. The requested height is replaced by the
        // constructor's height, while the passed width is kept.
        setOutsideTouchable(false);
        setFocusable(false);
        super.setSize(width, this.height);
    }

    @Override
    public void show() {
        panelShown = true;
        super.show();
        // Opening is posted to the panel's queue, so it runs on a later UI pass after show()
        // returns.
        panel.post(this::openPanel);
    }

    private void openPanel() {
        panel.open();
    }

    @Override
    public void dismiss() {
        // This only requests closing; super.dismiss() runs later from onDismissed. If the panel is
        // already closed, close() settles at once and onDismissed runs synchronously. If a close
        // is already in progress, this does nothing.
        panel.close();
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    protected void onDismissed() {
        super.dismiss();
        panelShown = false;
    }

    public AllChannelAdapter.OnChannelClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(AllChannelAdapter.OnChannelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Hook called as closing begins. It is empty here.
     */
    protected void onPanelHidden() {

    }

    public void notifyChannelChanged(int pos) {
        if (null != adapter) {
            // Does nothing before the adapter exists.
            adapter.notifyItemChanged(pos);
        }
    }
}
