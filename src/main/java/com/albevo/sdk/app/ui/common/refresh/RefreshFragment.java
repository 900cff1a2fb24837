/*
 * Base fragment that wraps a subclass's content in a pull-to-refresh layout and switches between
 * loading, empty, error and content views by an integer state. onCreateView builds the shell once,
 * puts the subclass content into its container and, when the state is plain loading, inflates and
 * shows the loading view at once. The other state views come from ViewStubs on first use and are
 * then only toggled. switchState stores the state and routes it to one show method, which hides
 * the other views, sets whether pulling is allowed and ends any running refresh. The stored state
 * is first applied in onFirstVisible.
 */
package com.albevo.sdk.app.ui.common.refresh;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener;
import com.albevo.sdk.widgets.refresh.RefreshCallback;
import com.albevo.sdk.widgets.refresh.RefreshLayout;
import com.albevo.sdk.widgets.refresh.RefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class RefreshFragment extends MVPFragment implements OnRefreshStartListener,
        RefreshListener {
    /**
     * switchState accepts only these six values and throws on any other value.
     */
    public static final int STATE_LOADING = 4;//加载态
    public static final int STATE_LOADING_SHIMMER = 8;//加载闪光态
    public static final int STATE_EMPTY = 16;//空态
    public static final int STATE_ERROR = 32;//请求失败态
    public static final int STATE_CONTENT = 64;
    public static final int STATE_CONTENT_REFRESHABLE = 128;//正常态 展示后可以下拉刷新
    /**
     * Applied to the shimmer only when onCreateView creates the loading view eagerly, so it must
     * be set before that. A value of 0 keeps the layout's own image.
     */
    private int loadingImageRes;

    /**
     * Source-only marker on state parameters and returns. It lists no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface States {

    }

    /**
     * Starts as loading, so a new fragment shows the loading view from onCreateView. A setState
     * call before onCreateView replaces this value.
     */
    private int state = STATE_LOADING;
    /**
     * Each stub can be inflated only once. The view fields below keep the result so later show
     * calls reuse it.
     */
    private ViewStub loadingStub;
    private ViewStub emptyStub;
    private ViewStub errorStub;

    private RefreshLoading loadingView;
    private RefreshEmpty emptyView;
    private RefreshError errorView;

    /**
     * Kept after onDestroyView, so a recreated view reuses this hierarchy and its content view
     * instead of inflating again.
     */
    private View rootView;
    //---------- 以下为可配置项 ----------//
    @StringRes
    private int emptyTitleRes;
    @StringRes
    private int emptySubtitleRes;
    @DrawableRes
    private int emptyImageRes;

    /**
     * Applied to the refresh layout only when the root is first built, so it must be set before
     * onCreateView.
     */
    @ColorInt
    private int backgroundColor = Color.WHITE;
    /**
     * Nothing resets this flag. It swaps the empty and error images for their dark versions.
     */
    private boolean darkTheme;
    /**
     * Null until onCreateView runs. startRefresh, refresh and the show methods use it without a
     * null check.
     */
    protected RefreshLayout refreshLayout;

    /**
     * Subclass view from createContentView. It is visible only in the two content states.
     */
    public View contentView;

    private void onRetryClick(View v) {
        onRetry();
    }

    private void showEmpty() {
        // With no live view the call is dropped, even though switchState has already stored the
        // new state.
        if (!isViewAlive()) {
            return;
        }
        // Pulling follows isRefreshEnabled here, so an empty list can still be pulled to reload.
        this.refreshLayout.setRefreshEnable(isRefreshEnabled());
        // Ends any pull in progress so its indicator does not stay over the new state.
        this.refreshLayout.finishRefresh();
        // error
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (emptyView == null) {
            // A ViewStub can inflate only once because it removes itself from the hierarchy, so
            // the view is cached and reused.
            emptyView = (RefreshEmpty) emptyStub.inflate();
        }
        View emptyRoot = emptyView.findViewById(R.id.commonEmptyView);
        if (emptyRoot instanceof CommonEmptyView) {
            CommonEmptyView commonEmptyView = (CommonEmptyView) emptyRoot;
            commonEmptyView.setTips(emptyTitleRes, emptySubtitleRes);
            // Example: with no image set, the field becomes ic_status_empty. With the dark theme
            // it is overwritten to the black image, even over a custom image, and the field keeps
            // that value for later calls.
            if (emptyImageRes == 0) {
                emptyImageRes = R.drawable.ic_status_empty;
            }
            if (darkTheme) {
                emptyImageRes = R.drawable.ic_status_empty_black;
            }
            commonEmptyView.setImg(emptyImageRes);
        }
        emptyView.setVisibility(VISIBLE);

        // loading
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        // content
        contentView.setVisibility(GONE);
    }


    private void showError() {
        if (!isViewAlive()) {
            return;
        }
        // The error state blocks pulling. Recovery goes through the retry text, which calls
        // onRetry.
        this.refreshLayout.setRefreshEnable(false);
        this.refreshLayout.finishRefresh();
        // error
        if (errorView == null) {
            errorView = (RefreshError) errorStub.inflate();
            // The subclass hook runs before nested scrolling is turned on and the retry listener
            // is set, so those two settings win over anything the hook changes.
            onErrorViewInflated(errorView);
            errorView.setNestedScrollingEnabled(true);
            ((TextView) errorView.findViewById(R.id.refreshRetry)).setOnClickListener(this::onRetryClick);
        }

        // Only the dark theme changes the image here. Otherwise the layout's image stays, or
        // whatever was set through getErrorView.
        if (darkTheme) {
            errorView.setImg(R.drawable.ic_status_no_network_black);
        }
        errorView.setVisibility(VISIBLE);
        // empty
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // loading
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        // content
        contentView.setVisibility(GONE);
    }

    /**
     * Used for STATE_CONTENT_REFRESHABLE. It enables pulling without asking isRefreshEnabled.
     */
    private void showContent() {
        if (!isViewAlive()) {
            return;
        }
        this.refreshLayout.setRefreshEnable(true);
        this.refreshLayout.finishRefresh();
        // error
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        // empty
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // loading
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        // content
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Handles both loading states and passes the state to setLoadingState so the loading view
     * knows which one applies.
     */
    private void showLoading(@States int state) {
        if (!isViewAlive()) {
            return;
        }
        this.refreshLayout.setRefreshEnable(false);
        this.refreshLayout.finishRefresh();
        // error
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        // empty
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // loading
        if (loadingView == null) {
            // Reached when the first state was not plain loading. loadingImageRes is not applied
            // on this path.
            loadingView = (RefreshLoading) loadingStub.inflate();
            onLoadingViewInflated(loadingView);
        }
        loadingView.setVisibility(VISIBLE);
        loadingView.setLoadingState(state);
        // content
        contentView.setVisibility(GONE);
    }

    /**
     * Applies the stored state the first time the fragment becomes visible. A setState made before
     * this call shows here, and the eagerly shown loading view is replaced if the state has
     * changed.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        switchState(state);
    }

    /**
     * Starts the refresh indicator. refresh(false) stops it.
     */
    protected void startRefresh() {
        this.refreshLayout.setRefresh(true);
    }

    public void refresh(boolean refresh) {
        this.refreshLayout.setRefresh(refresh);
    }

    public abstract void onRetry();

    public RefreshError getErrorView() {
        return errorView;
    }

    /**
     * Returns the last stored state, which may differ from the screen if a show method was dropped
     * because the view was dead.
     */
    public @States
    int getState() {
        return state;
    }

    public void setLoadingImageRes(int loadingImageRes) {
        this.loadingImageRes = loadingImageRes;
    }

    protected void setBackgroundColor(@ColorInt int color) {
        this.backgroundColor = color;
    }

    /**
     * Takes effect on the next showEmpty or showError call.
     */
    public void setDarkTheme() {
        this.darkTheme = true;
    }

    /**
     * Read on the next showEmpty. A value of 0 falls back to the default empty image.
     */
    protected void setEmptyImageRes(@DrawableRes int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
    }

    /**
     * Passed to the empty view on each showEmpty. Ids left unset stay 0.
     */
    protected void setEmptyTips(@StringRes int titleRes, @StringRes int subtitleRes) {
        this.emptyTitleRes = titleRes;
        this.emptySubtitleRes = subtitleRes;
    }

    /**
     * Stores the state without changing the display. It shows when onFirstVisible or a later
     * switchState applies it.
     */
    protected void setState(@States int state) {
        this.state = state;
    }

    /**
     * Safe to call before onCreateView. Any later show method overwrites this setting.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshEnable(enabled);
        }
    }

    /**
     * Example with isRefreshEnabled returning false: STATE_CONTENT goes to showContentRefreshable
     * and leaves pulling off, while STATE_CONTENT_REFRESHABLE goes to showContent and turns
     * pulling on.
     */
    protected void switchState(@States int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
            case STATE_LOADING_SHIMMER:
                showLoading(state);
                break;
            case STATE_EMPTY:
                showEmpty();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_CONTENT:
                showContentRefreshable();
                break;
            case STATE_CONTENT_REFRESHABLE:
                showContent();
                break;
            // An unknown value throws after it has already been stored in state.
            default:
                throw new UnsupportedOperationException("error state: " + state);
        }
    }

    protected void showContentRefreshable() {
        if (!isViewAlive()) {
            return;
        }
        this.refreshLayout.setRefreshEnable(isRefreshEnabled());
        this.refreshLayout.finishRefresh();
        // error
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        // empty
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // loading
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        // content
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Return false to block pulling in the empty state and in STATE_CONTENT.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * The shimmer runs only while the fragment is visible and not hidden. onHiddenChanged applies
     * the same rule when the hidden flag changes.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeByLifecycle) {
        super.onVisibilityChanged(visible, invokeByLifecycle);
        if (visible && !isHidden()) {
            if (loadingView != null) {
                loadingView.startShimmer();
            }
        } else {
            if (loadingView != null) {
                loadingView.stopShimmer();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super result is ignored, and this method returns its own root.
        super.onCreateView(inflater, container, savedInstanceState);
        // The shell is built once. On later calls the kept root and content view are reused and
        // the subclass is told through onContentViewRecreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.refresh_fragment_sdk, container, false);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            // Pulling stays off until the first show method sets it.
            refreshLayout.setRefreshEnable(false);
            loadingStub = rootView.findViewById(R.id.refreshLoadingViewStub);
            emptyStub = rootView.findViewById(R.id.refreshEmptyViewStub);
            errorStub = rootView.findViewById(R.id.refreshErrorViewStub);
            FrameLayout frameLayout = rootView.findViewById(R.id.refreshContainer);
            // Empties the container so the subclass content is its only child.
            frameLayout.removeAllViews();
            contentView = createContentView(inflater, frameLayout, savedInstanceState);
            frameLayout.addView(contentView);
            refreshLayout.setBackgroundColor(backgroundColor);

            // Only plain loading is shown eagerly. A shimmer-loading state or any other first
            // state waits for onFirstVisible.
            if (state == STATE_LOADING) {
                loadingView = (RefreshLoading) loadingStub.inflate();
                onLoadingViewInflated(loadingView);
                if (loadingImageRes != 0) {
                    loadingView.setShimmerImageResource(loadingImageRes);
                }

                loadingView.setVisibility(VISIBLE);
                loadingView.showShimmer();
            }
        } else {
            onContentViewRecreated(inflater, contentView, savedInstanceState);
        }
        // Set on every call, including the reuse path, because onDestroyView clears both
        // listeners.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshStateChangeListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the layout's listeners while no view is shown. rootView
        // itself is kept for reuse.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setOnRefreshStateChangeListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisibleToUser() && !hidden) {
            if (loadingView != null) {
                loadingView.startShimmer();
            }
        } else {
            if (loadingView != null) {
                loadingView.stopShimmer();
            }
        }
    }

    /**
     * Called once per fragment instance with the container as parent. The returned view is added
     * to that container, so it must not already have a parent.
     */
    protected abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState);

    /**
     * Called instead of createContentView when onCreateView reuses the kept root.
     */
    protected void onContentViewRecreated(@NonNull LayoutInflater inflater, @Nullable View contentView, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Hook that runs once, right after the loading view is inflated.
     */
    protected void onLoadingViewInflated(RefreshLoading loadingView) {

    }

    /**
     * Hook that runs once, right after the error view is inflated and before it is first shown.
     */
    protected void onErrorViewInflated(RefreshError errorView) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefreshStateChanged(int state) {

    }

    /**
     * Returns false and does not use the callback.
     */
    @Override
    public boolean onRefreshComplete(RefreshCallback callback) {
        return false;
    }
}
