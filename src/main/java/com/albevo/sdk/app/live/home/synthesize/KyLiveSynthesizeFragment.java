/*
 * Hosts the live home page, starting the room config load through LiveSynthesizeStartPresenter
 * while a shimmer placeholder shows. A successful load inflates the content stub asynchronously
 * and adds it to the root frame. It then wires the background, back and search buttons and a
 * one-page ViewPager holding KyLiveHomeFragment, and hides the shimmer. A failed load shows a
 * lazily inflated error view, retries automatically up to three times and reports the failure to
 * tracking; the retry button repeats the load by hand. The root view is created once and reused
 * whenever the view is recreated.
 */
package com.albevo.sdk.app.live.home.synthesize;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.KyLiveHomeFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.refresh.RefreshError;
import com.albevo.sdk.app.ui.room.report.LiveJumpReportPresenter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter;
import com.albevo.sdk.basic.utils.StorageUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.lanrenex.base.compass.Compass;

import app.account.UserSession;

import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KyLiveSynthesizeFragment
        extends TrackExposeFragment
        implements LiveSynthesizeCallback {

    private static final String TAG = "LiveSynthesizeFragment";
    private static final String FIRST_START_FLAG = "firstStart";

    /**
     * Cached across onCreateView calls; the three view fields below are looked up from it only
     * when it is first created.
     */
    private View rootView;
    private LiveSynthesizeSimmerLayout shimmerLayout;
    private ViewStub errorViewStub;
    private RefreshError errorView;
    private FrameLayout rootFrame;

    private String pageTitle;

    // 加载失败时候的重试次数
    private int retryCount = 0;
    /**
     * Caps the automatic retries issued from configLoadedError. Manual retries through the error
     * view's button do not count against it.
     */
    private int maxRetryCount = 3;

    /**
     * Builds the pager with a single tab. index and isDefaultSelected come from the arguments,
     * defaulting to -1 and false, and are passed on to the nested home fragment.
     */
    private void initViewPager() {
        RoomConfigModel.getInstance();

        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("推荐");
        int index = -1;
        boolean isDefaultSelected = false;
        if (getArguments() != null) {
            index = getArguments().getInt("index", -1);
            isDefaultSelected = getArguments().getBoolean("isDefaultSelected", false);
        }
        fragments.add(KyLiveHomeFragment.newInstanceWithSelection(index, isDefaultSelected));

        ViewPager fragmentContainer = rootView.findViewById(R.id.fragment_container);
        LimitFragmentAdapter fragmentAdapter = new LimitFragmentAdapter(fragments, titles, getChildFragmentManager());
        fragmentContainer.setAdapter(fragmentAdapter);

        fragmentContainer.setCurrentItem(0);
    }

    /**
     * Installs the platform HTTP response cache in an "svga" folder under the app files directory,
     * capped at 128 * 1024 * 1024 = 134,217,728 bytes. It is skipped if the view is gone. An
     * IOException is only printed, so page setup continues without the cache.
     */
    private void installHttpCache() {
        if (!isViewAlive()) {
            return;
        }
        File cache = StorageUtils.INSTANCE.getFilesDirectory(requireContext());
        try {
            int maxSize = 128 * 1024 * 1024;
            HttpResponseCache.install(new File(cache, "svga"), maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        ImageLoader.init();
        installHttpCache();

        ImageView ivBg = rootView.findViewById(R.id.ivBackground);
        // Vertical gradient from fully transparent white to an opaque colour, set as the page
        // background.
        Drawable drawable = new ShapeBuilder(0)
                .angle(90.0F)
                .gradientColors(new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#30E4E5")})
                .build();
        ivBg.setBackground(drawable);

        View backView = rootView.findViewById(R.id.back);
        int index = -1;
        if (getArguments() != null) {
            index = getArguments().getInt("index", -1);

        }
        // The back button is made visible and clickable only in standalone mode on the page
        // created with index 0; otherwise it keeps the visibility set in the layout.
        if (UserSession.AppConfig.isStandaloneMode() && index == 0) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this::onBackClick);
        }

        initViewPager();
        rootView.findViewById(R.id.navSearch).setOnClickListener(this::onSearchClick);
    }

    /**
     * AsyncLayoutInflater callback on the main thread. The view-alive check covers the fragment's
     * view being destroyed while inflation ran. The stub must be added before initViews, because
     * those lookups go through rootView and would not find the stub's views otherwise. The shimmer
     * is hidden last.
     */
    private void onStubInflated(View v, int id, ViewGroup parent) {
        if (!isViewAlive()) {
            return;
        }
        rootFrame.addView(v);
        initViews();
        shimmerLayout.setVisibility(View.GONE);
    }

    private void onRetryClick(View view) {
        reloadData();
    }

    private void onBackClick(View view) {
        if (!isViewAlive() || getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    private void onSearchClick(View view) {
        Compass.navigate(this, "/live/search");
    }

    public static KyLiveSynthesizeFragment newInstance(int index) {
        KyLiveSynthesizeFragment fragment = new KyLiveSynthesizeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 带选中状态的newInstance方法
     * @param index 索引
     * @param isDefaultSelected 是否默认选中
     * @return KyLiveSynthesizeFragment实例
     */
    public static KyLiveSynthesizeFragment newInstanceWithSelection(int index, boolean isDefaultSelected) {
        KyLiveSynthesizeFragment fragment = new KyLiveSynthesizeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("isDefaultSelected", isDefaultSelected);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Manual retry: shows the shimmer again, hides the error view and reloads. retryCount is not
     * touched.
     */
    private void reloadData() {
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        LiveSynthesizeStartPresenter presenter = findPresenter(LiveSynthesizeStartPresenter.class);
        presenter.loadConfig(true);
    }

    /**
     * Starts the initial config load and reports the live page visit, using presenters created in
     * createPresenters.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        LiveSynthesizeStartPresenter presenter = findPresenter(LiveSynthesizeStartPresenter.class);
        presenter.loadConfig(true);

        LiveJumpReportPresenter liveJumpReportPresenter = findPresenter(LiveJumpReportPresenter.class);
        liveJumpReportPresenter.reportLivePage();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    /**
     * The start presenter gets this fragment as its LiveSynthesizeCallback, so its results come
     * back through configLoaded and configLoadedError.
     */
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new LiveSynthesizeStartPresenter(this),
                new LiveJumpReportPresenter(),
        };
    }

    /**
     * Ignored once the view or context is gone. Only notifyChange true builds the content. The
     * stub is inflated off the main thread with a null parent, because onStubInflated adds it to
     * rootFrame itself.
     */
    @Override
    public void configLoaded(RoomConfigModel model, boolean notifyChange) {
        if (!isViewAlive() || getContext() == null) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (notifyChange) {
            AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getContext());
            asyncLayoutInflater.inflate(R.layout.fragment_live_synthesize_fragment_stub, null,
                    this::onStubInflated);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the error view is created on the first failure and
     * reused afterwards, with only its visibility toggled.
     */
    @Override
    public void configLoadedError(String msg, Throwable throwable) {
        if (errorView == null) {
            errorView = (RefreshError) errorViewStub.inflate();
            errorView.setNestedScrollingEnabled(true);
            TextView refreshRetry = errorView.findViewById(R.id.refreshRetry);
            refreshRetry.setOnClickListener(this::onRetryClick);
        }
        errorView.setVisibility(View.VISIBLE);
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.GONE);
        }

        UserSession.AppConfig.notifyLoadError(getActivity());

        Log.e("KyLiveSynctheize", "configLoadedError:" +msg + "   liveInitRetryTime:" + retryCount);
        // Trace: failures with retryCount 0, 1 and 2 bump it to 1, 2 and 3 and reload; a failure
        // at 3 only shows the error view. The error view stays visible during automatic retries
        // until configLoaded hides it.
        if (retryCount < maxRetryCount) {
            retryCount++;
            LiveSynthesizeStartPresenter presenter = findPresenter(LiveSynthesizeStartPresenter.class);
            presenter.loadConfig(true);
        }
        // The tracked payload records retryCount after any increment above, so the first failure
        // reports 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("liveInitRetryTime", retryCount);
            jsonObject.put("throwable", throwable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TrackReporter.trackLiveDebug("KyLiveSynthesizeFragment",null,"configLoadedError",jsonObject);

    }

    /**
     * Returning the cached rootView keeps the shimmer, the error view and any inflated content
     * when the view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 只创建一次，之后复用缓存的视图
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_synthesize_fragment, container, false);
            rootFrame = rootView.findViewById(R.id.root);
            shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
            errorViewStub = rootView.findViewById(R.id.refreshErrorViewStub);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTitle = getString(R.string.track_page_live_home);
        setTrackInfo(pageTitle, pageTitle);
    }
}
