/*
 * Wraps a subclass's content view in a pull-to-refresh layout and switches that area between
 * loading, refreshing, empty, error and content displays. onCreateView builds the root once,
 * inflating one of two layouts depending on isSmartRefresh, and keeps it across view recreation,
 * so later calls only hand the existing content view to onContentViewUpdate. The loading, empty
 * and error views sit in ViewStubs and are inflated on first use, then cached in fields and
 * toggled by visibility. Subclasses call setState or applyState, and o_ re-applies the stored
 * state through the show methods.
 */
package com.albevo.player.v2.ui.common.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.widget.empty.CommonEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.widgets.refresh.RefreshLayout;
import com.lanrenex.widgets.refresh.b;
import com.lanrenex.widgets.refresh.c;
import com.lanrenex.widgets.refresh.e;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 控制状态的Fragment
 * 其实状态对应的View挺多的，相对麻烦一点。
 *
 */
public abstract class RefreshFragment extends MVPFragment implements b, c {
    /**
     * The values are distinct powers of two but are used as mutually exclusive states, never
     * combined.
     */
    protected final static int STATE_LOADING = 4;
    protected final static int STATE_REFRESHING = 8;
    protected final static int STATE_EMPTY = 16;
    protected final static int STATE_ERROR = 32;
    protected final static int STATE_CONTENT = 64;
    /**
     * Starts as loading, so the first onCreateView inflates and starts the loading view at once.
     */
    private int state = STATE_LOADING;
    protected RefreshLayout refreshLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RefreshLoading loadingView;
    private ViewStub loadingStub;
    private ViewStub emptyStub;
    private RefreshEmpty emptyView;
    private int loadingImageResource;
    private ViewStub errorStub;
    private RefreshError errorView;
    public View contentView;
    private int emptyTipsResId;
    private int emptySubTipsResId;
    private int emptyImageResId;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white, applied to whichever refresh layout is in
     * use.
     */
    private int backgroundColor = -1;
    /**
     * Cached across onDestroyView so the same view tree is returned when the fragment's view is
     * recreated.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A second onCreateView skips all inflation and stub lookup, since ViewStub.inflate may
        // only run once per stub.
        if (rootView == null) {
            if (isSmartRefresh()) {
                rootView = inflater.inflate(R.layout.refresh_use_smart_fragment, container, false);
                SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
                //禁用下拉
                smartRefreshLayout.c(false);
                //禁用上拉
                smartRefreshLayout.b(false);
                this.smartRefreshLayout = smartRefreshLayout;
            } else {
                rootView = inflater.inflate(R.layout.refresh_fragment, container, false);
                refreshLayout = rootView.findViewById(R.id.refreshLayout);
                refreshLayout.setRefreshEnable(false);
            }

            loadingStub = rootView.findViewById(R.id.refreshLoadingViewStub);
            emptyStub = rootView.findViewById(R.id.refreshEmptyViewStub);
            errorStub = rootView.findViewById(R.id.refreshErrorViewStub);
            FrameLayout refreshContainer = rootView.findViewById(R.id.refreshContainer);
            // Cleared before adding the subclass view so the container holds only the content
            // view.
            refreshContainer.removeAllViews();
            contentView = createContentView(inflater, refreshContainer, savedInstanceState);
            refreshContainer.addView(contentView);

            if (isSmartRefresh()) {
                smartRefreshLayout.setBackgroundColor(backgroundColor);
                onSmartRefreshReady(smartRefreshLayout);
            } else {
                refreshLayout.setBackgroundColor(backgroundColor);
            }

            // The shimmer image from setLoadingImage is read only here, so it must be set before
            // the view is first created.
            if (state == STATE_LOADING) {
                loadingView = (RefreshLoading) loadingStub.inflate();
                onLoadingViewInflated(loadingView);
                if (loadingImageResource != 0) {
                    loadingView.setShimmerImageResource(loadingImageResource);
                }
                loadingView.setVisibility(View.VISIBLE);
                loadingView.c();
            }
        } else {
            onContentViewUpdate(inflater, contentView, savedInstanceState);
        }

        // Listeners are attached on every onCreateView because onDestroyView detaches them while
        // rootView is kept.
        if (isSmartRefresh()) {
            smartRefreshLayout.a((d) this::onRefresh);
        } else {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnRefreshStateChangeListener(this);
        }
        return rootView;
    }

    private void onRefresh(j refreshLayout) {
        a(true);
    }

    /**
     * For the non-smart layout this assumes onCreateView has already set refreshLayout, while the
     * smart branch tolerates a null field.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (isSmartRefresh()) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.c(enabled);
            }
        } else {
            refreshLayout.setRefreshEnable(enabled);
        }
    }

    /**
     * Only the empty and content states consult this; loading and error always turn refreshing
     * off.
     */
    protected boolean isRefreshEnabledByDefault() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Detaching here keeps the retained layouts from calling back into the fragment while it has
     * no view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isSmartRefresh()) {
            smartRefreshLayout.a((d) null);
        } else {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.setOnRefreshStateChangeListener(null);
        }
    }

    @Override
    public boolean a(e event) {
        return false;
    }

    @Override
    public void f(int state) {

    }

    /**
     * Only records the state without touching views; the stored value is shown when o_ calls
     * applyState.
     */
    protected void setState(@States int state) {
        this.state = state;
    }

    /**
     * The field is assigned before the switch, so an unsupported value such as 0 is stored and
     * then rejected with UnsupportedOperationException.
     */
    protected void applyState(@States int state) {
        this.state = state;
        switch (state) {
            // Loading and refreshing share one view, which receives the exact state through
            // setLoadingState.
            case STATE_LOADING:
            case STATE_REFRESHING:
                showLoading(state);
                break;
            case STATE_EMPTY:
                showEmpty();
                break;
            case STATE_ERROR:
                showError();
                break;
            case STATE_CONTENT:
                showContent();
                break;
            default:
                throw new UnsupportedOperationException("error state: " + state);
        }
    }

    /**
     * 当前状态
     */
    public int getState() {
        return state;
    }

    protected void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected void onContentViewUpdate(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {

    }

    /**
     * Called once, right after the loading stub is inflated, before the view is made visible.
     */
    protected void onLoadingViewInflated(RefreshLoading loadingView) {

    }

    /**
     * Runs before nested scrolling is enabled and the retry listener is set, so those override
     * anything set here.
     */
    protected void onErrorViewInflated(RefreshError errorView) {

    }

    protected void onSmartRefreshReady(SmartRefreshLayout refreshLayout) {

    }

    /**
     * 加载中状态
     */
    private void showLoading(@States int state) {
        // When C() is false nothing is shown, though applyState has already stored the new state.
        if (!C()) {
            return;
        }

        if (isSmartRefresh()) {
            smartRefreshLayout.c(false);
            smartRefreshLayout.c();
        } else {
            refreshLayout.setRefreshEnable(false);
            refreshLayout.a();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Lazy inflation covers fragments whose first state was not loading, so the stub was never
        // inflated in onCreateView.
        if (loadingView == null) {
            loadingView = (RefreshLoading) loadingStub.inflate();
            onLoadingViewInflated(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState(state);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 显示空状态
     */
    private void showEmpty() {
        if (!C()) {
            return;
        }
        if (isSmartRefresh()) {
            smartRefreshLayout.c(isRefreshEnabledByDefault());
            smartRefreshLayout.c();
        } else {
            refreshLayout.setRefreshEnable(isRefreshEnabledByDefault());
            refreshLayout.a();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView == null) {
            emptyView = (RefreshEmpty) emptyStub.inflate();
        }
        // Tips and image are applied on every showEmpty, so values changed by setEmptyTips or
        // setEmptyImage take effect the next time the empty state is shown.
        View emptyViewInner = emptyView.findViewById(R.id.commonEmptyView);
        if (emptyViewInner instanceof CommonEmptyView) {
            CommonEmptyView commonEmptyView = (CommonEmptyView) emptyViewInner;
            commonEmptyView.setTips(emptyTipsResId, emptySubTipsResId);
            // A zero id means none was chosen; the default is written back to the field, so later
            // calls skip this branch.
            if (emptyImageResId == 0) {
                emptyImageResId = R.drawable.ic_status_empty;
            }
            commonEmptyView.setImg(emptyImageResId);
        }
        emptyView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.GONE);
    }

    /**
     * 显示错误状态
     */
    private void showError() {
        if (!C()) {
            return;
        }
        if (isSmartRefresh()) {
            smartRefreshLayout.c(false);
            smartRefreshLayout.c();
        } else {
            refreshLayout.setRefreshEnable(false);
            refreshLayout.a();
        }
        // The retry listener is attached only on the first inflation because the cached error view
        // keeps it afterwards.
        if (errorView == null) {
            errorView = (RefreshError) errorStub.inflate();
            onErrorViewInflated(errorView);
            errorView.setNestedScrollingEnabled(true);
            TextView refreshRetry = errorView.findViewById(R.id.refreshRetry);
            refreshRetry.setOnClickListener(this::trackClick);
        }
        errorView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.GONE);
    }

    /**
     * Null until the error state has been shown at least once.
     */
    public RefreshError getErrorView() {
        return errorView;
    }

    /**
     * 重试点击，并上报埋点
     *
     * @param view 视图
     */
    private void trackClick(View view) {
        // The subclass handles the retry before the click is reported to the SensorsData
        // auto-track helper.
        onRetry();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        if (!C()) {
            return;
        }
        if (isSmartRefresh()) {
            smartRefreshLayout.c(isRefreshEnabledByDefault());
            smartRefreshLayout.c();
        } else {
            refreshLayout.setRefreshEnable(isRefreshEnabledByDefault());
            refreshLayout.a();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect only if called before the first onCreateView.
     */
    public void setLoadingImage(int loadingImage) {
        this.loadingImageResource = loadingImage;
    }

    /**
     * The first id is the main tip and the second the sub tip, both passed unchanged to
     * CommonEmptyView.setTips.
     */
    protected void setEmptyTips(int emptyResIdTips, int id) {
        this.emptyTipsResId = emptyResIdTips;
        this.emptySubTipsResId = id;
    }

    protected void setEmptyImage(int id) {
        this.emptyImageResId = id;
    }

    /**
     * The non-smart branch starts a refresh through setRefresh(true), which reaches the fragment
     * through the listener set in onCreateView.
     */
    protected void requestData() {
        if (isSmartRefresh()) {
            smartRefreshLayout.h();
        } else {
            refreshLayout.setRefresh(true);
        }
    }

    public abstract void onRetry();

    /**
     * Re-applying the stored state lets a state chosen through setState before the views existed
     * be shown now.
     */
    @Override
    protected void o_() {
        super.o_();
        applyState(state);
    }

    @Override
    public void a(boolean visible, boolean lazyInit) {
        super.a(visible, lazyInit);
        if (visible && !this.isHidden()) {
            if (loadingView != null) {
                loadingView.a();
            }
        } else {
            if (loadingView != null) {
                loadingView.b();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (B() && !hidden) {
            if (loadingView != null) {
                loadingView.a();
            }
        } else {
            if (loadingView != null) {
                loadingView.b();
            }
        }
    }

    /**
     * 是否使用SmartRefreshLayout
     */
    public boolean isSmartRefresh() {
        return false;
    }

    /**
     * Source retention means the annotation marks allowed state arguments for tooling only and is
     * absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface States {

    }
}
