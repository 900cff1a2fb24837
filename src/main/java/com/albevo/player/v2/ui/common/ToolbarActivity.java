/*
 * Wraps a subclass's own layout in a toolbar shell and adds overlay views for loading, empty,
 * error and a first-load shimmer. onCreate calls setupContent, which picks one of two shell
 * layouts, inflates initLayout() into the body container, sets up the toolbar and then finds the
 * state views. Every show/hide helper uses those lookups, so none may run before setupContent.
 * Each public or protected show/hide and toast method posts its work through runOnUiThread, so
 * callers may use them from any thread. Subclasses shape the screen through hook methods whose
 * defaults sit at the end of the class.
 */
package com.albevo.player.v2.ui.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.v2.framework.widget.shimmer.CommonSimmerLayout;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.android.DensityUtils;

public abstract class ToolbarActivity extends MVPActivity {

    protected Toolbar toolbar;
    protected TextView titleView;
    protected View errorView;
    protected CommonSimmerLayout shimmerLayout;
    private boolean shimmerShown;
    private ProgressBar loadingBar;
    private FrameLayout emptyContainer;
    private CommonEmptyView commonEmptyView;
    private Button refreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout, isNestedLayout and the toolbar hooks are called here, inside super.onCreate
        // of any subclass, so they must not read fields that the subclass sets later in its own
        // onCreate.
        setupContent();
    }

    protected void setupContent() {
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        if (isNestedLayout()) {
            setContentView(R.layout.activity_toolbar_nested);
        } else {
            setContentView(R.layout.activity_toolbar);
        }
        // The body is attached to fl_body, so both shell layouts must contain that id.
        LayoutInflater.from(this).inflate(initLayout(), findViewById(R.id.fl_body), true);
        setupToolbar();

        // The helpers below use these views without null checks, and the refresh button is used at
        // once, so both shell layouts need all of these ids.
        errorView = findViewById(R.id.vHttpError);
        loadingBar = findViewById(R.id.vHttpLoading);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyContainer = findViewById(R.id.vEmpty);
        commonEmptyView = findViewById(R.id.commonEmptyView);
        refreshButton = findViewById(R.id.btnRefresh);
        // The subclass handler runs first and the click is then reported to the analytics helper.
        refreshButton.setOnClickListener(v -> {
            onRefreshClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public abstract int initLayout();

    protected void setupToolbar() {
        View v = findViewById(R.id.toolbar);
        // With no toolbar view, no action bar is set, and toolbar and titleView stay null; the
        // setTitle overrides allow for that.
        if (v == null) {
            return;
        }
        // A disabled toolbar is only hidden: the toolbar field stays null and no action bar is
        // installed.
        if (!isToolbarEnabled()) {
            v.setVisibility(View.GONE);
            return;
        }
        toolbar = (Toolbar) v;

        // The status bar height becomes top padding. For example, if the status bar is 72 px and
        // dp2px(44f) gives 132 px, the toolbar is 204 px tall and 132 px remain below the padding
        // for its content.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int toolbarHeight = DensityUtils.dp2px(44f);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.getLayoutParams().height = statusBarHeight + toolbarHeight;
        toolbar.setMinimumHeight(toolbarHeight);

        // getSupportActionBar() is used from here on, so this call must come before the lines that
        // use it.
        setSupportActionBar(toolbar);

        titleView = v.findViewById(R.id.toolbar_title);
        // The built-in title is turned off and the title set only where the layout has titleView.
        if (titleView != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            titleView.setText(getToolbarTitle());
        }
        // The back icon is always installed; isHomeEnabled() decides whether it is shown and
        // clickable.
        Drawable icon = getDrawable(R.drawable.ic_toolbar_back);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setHomeButtonEnabled(isHomeEnabled());
        getSupportActionBar().setDisplayHomeAsUpEnabled(isHomeEnabled());
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isHomeEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu resource of 0 means no menu. Otherwise the first item is recoloured, so the menu
        // must hold at least one item. RelativeSizeSpan(1f) keeps its size unchanged.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            MenuItem item = menu.getItem(0);
            SpannableString styledString = new SpannableString(item.getTitle());
            styledString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_red)), 0, styledString.length(), 0);
            styledString.setSpan(new RelativeSizeSpan(1f), 0, styledString.length(), 0);
            item.setTitle(styledString);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subclass hook runs after the base teardown has finished.
        onExtraDestroy();
    }

    protected void setBodyColor(int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the custom toolbar text in step with the activity title whenever the layout
        // provides one.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    public void showLoading() {
        runOnUiThread(this::showLoadingView);
    }

    /**
     * Showing a state hides the other two of the loading, error and empty views; the hide helpers
     * touch only their own view.
     */
    private void showLoadingView() {
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        runOnUiThread(this::hideLoadingView);
    }

    private void hideLoadingView() {
        loadingBar.setVisibility(View.GONE);
    }

    public void showEmpty() {
        runOnUiThread(this::showEmptyView);
    }

    private void showEmptyView() {
        errorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        runOnUiThread(this::hideEmptyView);
    }

    private void hideEmptyView() {
        emptyContainer.setVisibility(View.GONE);
    }

    protected void showError(Throwable throwable) {
        runOnUiThread(this::doShowError);
    }

    private void doShowError() {
        loadingBar.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void hideError() {
        runOnUiThread(this::doHideError);
    }

    private void doHideError() {
        errorView.setVisibility(View.GONE);
    }

    protected void showShimmer() {
        runOnUiThread(this::doShowShimmer);
    }

    // the shimmer is shown only the first time; later calls fall back to the progress bar
    private void doShowShimmer() {
        // shimmerShown is set only in the branch below, so once the shimmer has appeared, this
        // activity uses the progress bar for every later call.
        if (shimmerShown) {
            errorView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            shimmerShown = true;
        }
    }

    protected void hideShimmer() {
        runOnUiThread(this::doHideShimmer);
    }

    /**
     * Hides both the progress bar and the shimmer, so it ends whichever branch doShowShimmer took.
     */
    private void doHideShimmer() {
        loadingBar.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
    }

    protected void showToast(int resId) {
        runOnUiThread(() -> doShowToast(resId));
    }

    private void doShowToast(int resId) {
        ToastUtils.show(this, resId);
    }

    protected void showToastText(String text) {
        runOnUiThread(() -> doShowToastText(text));
    }

    private void doShowToastText(String text) {
        ToastUtils.show(this, text);
    }

    protected void showLongToast(int resId) {
        runOnUiThread(() -> doShowLongToast(resId));
    }

    private void doShowLongToast(int resId) {
        ToastUtils.showLong(this, resId);
    }

    protected void showLongToastText(String text) {
        runOnUiThread(() -> doShowLongToastText(text));
    }

    private void doShowLongToastText(String text) {
        ToastUtils.showLong(this, text);
    }

    public abstract void onRefreshClick();

    protected CommonEmptyView getCommonEmptyView() {
        return commonEmptyView;
    }

    /**
     * Replaces all children of the empty container with the given layout; the commonEmptyView
     * field is not updated by this.
     */
    protected void setEmptyLayout(int layoutRes) {
        emptyContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutRes, emptyContainer, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home item goes back and is consumed. Any other item goes to super first and is
        // tracked afterwards, so super's result is returned unchanged.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    protected void onExtraDestroy() {

    }

    protected void onTitleSet(String title) {

    }

    /**
     * Hook defaults: 0 for no menu, an empty toolbar title, and the plain (non-nested) shell
     * layout.
     */
    protected int getMenuResId() {
        return 0;
    }

    protected String getToolbarTitle() {
        return "";
    }

    protected boolean isNestedLayout() {
        return false;
    }
}
