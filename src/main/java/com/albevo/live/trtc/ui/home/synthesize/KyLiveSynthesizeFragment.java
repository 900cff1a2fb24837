/*
 * Shows a shimmer placeholder while the presenter loads live configuration, then builds the real
 * page. On success, onDataLoaded inflates a stub layout off the main thread. onStubInflated adds
 * it to rootContainer, runs initView to set up the navigation bar, tabs and event-bus observers,
 * and hides the shimmer. On failure, showError lazily inflates an error view whose retry button
 * calls reload. Avatar and login-tip state follow the bus events and the AccountManager login
 * flag.
 */
package com.albevo.live.trtc.ui.home.synthesize;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.melvovo.lib.widget.viewpager.LimitFragmentAdapter;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.trtc.ui.home.KyLiveFragment;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.common.refresh.RefreshError;
import com.albevo.player.v2.ui.main.MainActivity;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.widget.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.CompassNavigator;
import com.lanrenex.base.compass.RouteBuilder;

import java.util.ArrayList;
import java.util.List;

public class KyLiveSynthesizeFragment extends MVPFragment
        implements LiveSynthesizeView {

    private static final String TAG = "LiveSynthesizeFragment";
    private static final String KEY_FIRST_START = "firstStart";
    /**
     * The selected tab's text animates from SCALE_NORMAL to SCALE_SELECTED (1.0 to 1.5), and back
     * when it is deselected.
     */
    public static final float SCALE_NORMAL = 1.0f;
    public static final float SCALE_SELECTED = 1.5f;

    /**
     * Inflated once and returned by every later onCreateView call, so the same hierarchy is reused
     * whenever the fragment's view is requested again.
     */
    private View rootView;
    /**
     * 在 {@link #onStubInflated(View, int, ViewGroup)} 中添加子view
     */
    private FrameLayout rootContainer;
    /**
     * 加载错误视图
     */
    private RefreshError refreshErrorView;
    /**
     * Inflated only on the first showError call, which then replaces this reference with
     * refreshErrorView.
     */
    private ViewStub refreshErrorStub;
    private LiveSynthesizeSimmerLayout shimmerLayout;
    private NavigationBar navigationBar;
    private View createRoomView;
    /**
     * Page name passed to tracking calls and to the presenter's createRoom; it is resolved in
     * onCreate, so it is set before any click handler runs.
     */
    private String trackPageName;
    private ImageView avatarView;
    private LottieAnimationView avatarTipView;

    public static KyLiveSynthesizeFragment newInstance() {
        return new KyLiveSynthesizeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and looks up the fixed children; later calls skip this and
        // return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ky_live_synthesize_fragment, container, false);
            rootContainer = rootView.findViewById(R.id.root);
            shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
            refreshErrorStub = rootView.findViewById(R.id.refreshErrorViewStub);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageName = getString(R.string.track_page_voice_live);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the config request; this fragment then reacts through onDataLoaded or showError.
        findPresenter(LiveSynthesizePresenter.class).loadConfig();
    }

    /**
     * Runs only from onStubInflated, after the stub view has been added under rootView, so lookups
     * through rootView can reach the navigation bar.
     */
    private void initView() {
        ImageLoader.prepare();
        navigationBar = rootView.findViewById(R.id.navigation_bar);
        // Tabs are built before the listeners and avatar state, from whatever LiveConfigModel
        // holds at this moment.
        initTabs();
        navigationBar.getSearch().setOnClickListener(this::onSearchClick);
        avatarTipView = navigationBar.getAvatarTip();
        avatarView = navigationBar.getAvatar();
        avatarView.setOnClickListener(this::onAvatarClick);
        if (AccountManager.getInstance().isLogin()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
        // Loads the avatar again after the state method. An empty URL is passed when logged out,
        // matching showLoggedOutState.
        ImageLoader.loadAvatar(avatarView, AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getAvatarUrl() : "");
        createRoomView = navigationBar.getCreateRoom();
        createRoomView.setOnClickListener(this::onCreateRoomClick);
        // All four subscriptions pass this fragment as the first argument. The teenager event only
        // hides the create-room button, and nothing here shows it again.
        com.lanrenex.base.livemirror.LiveMirrorBus.getInstance().observe(this, "beTeenager", String.class, this::onTeenagerChanged);
        com.lanrenex.base.livemirror.LiveMirrorBus.getInstance().observe(this, "user_login", boolean.class, this::onUserLogin);
        com.lanrenex.base.livemirror.LiveMirrorBus.getInstance().observe(this, "user_logout", boolean.class, this::onUserLogout);
        com.lanrenex.base.livemirror.LiveMirrorBus.getInstance().observe(this, "update_user_portrait", String.class, this::onPortraitUpdated);
    }

    private void onSearchClick(View v) {
        CompassNavigator.navigate(KyLiveSynthesizeFragment.this, "/live/search");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAvatarClick(View v) {
        new RouteBuilder(KyLiveSynthesizeFragment.this, "/personal").navigate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCreateRoomClick(View v) {
        TrackHelper.trackElement(getString(R.string.track_element_start_live), trackPageName, "");
        // A logged-out user is sent to login with request code 100. onLoginResult creates the room
        // only if that same code comes back with RESULT_OK.
        if (AccountManager.getInstance().isLogin()) {
            findPresenter(LiveSynthesizePresenter.class).createRoom(getContext(), trackPageName);
        } else {
            new RouteBuilder(KyLiveSynthesizeFragment.this, "/login")
                    .withRequestCode(100)
                    .setResultCallback(KyLiveSynthesizeFragment.this::onLoginResult)
                    .navigate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                findPresenter(LiveSynthesizePresenter.class).createRoom(getContext(), trackPageName);
            }
        }
    }

    private void onTeenagerChanged(String v) {
        createRoomView.setVisibility(View.GONE);
    }

    /**
     * The event payload is ignored; the avatar is redrawn from AccountManager's current URL.
     */
    private void onUserLogin(Boolean b) {
        showLoggedInState();
    }

    private void onUserLogout(Boolean b) {
        showLoggedOutState();
    }

    /**
     * A portrait update reuses the logged-in path, which reloads the avatar URL from
     * AccountManager rather than using the passed portrait.
     */
    private void onPortraitUpdated(String portrait) {
        showLoggedInState();
    }

    private void showLoggedInState() {
        avatarTipView.j();
        avatarTipView.setVisibility(View.GONE);
        ImageLoader.displayAvatar(avatarView, AccountManager.getInstance().getAvatarUrl());
    }

    private void showLoggedOutState() {
        avatarTipView.d();
        avatarTipView.setVisibility(View.VISIBLE);
        ImageLoader.displayAvatar(avatarView, "");
    }

    /**
     * Builds one page and one title per config tab, in config order. The start page is the last
     * tab flagged selected, or 0 if none is. For example, tabs [a, b*, c] give selected = 1.
     */
    private void initTabs() {
        LiveConfigModel config = LiveConfigModel.getInstance();
        List<String> titles = new ArrayList<>();
        List<LiveConfigModel.LiveTab> tabs = config.getTabs();
        List<Fragment> fragments = new ArrayList<>();
        int selected = 0;
        int selectingIndex = 0;
        for (LiveConfigModel.LiveTab tab : tabs) {
            fragments.add(createTabFragment(tab.getKey()));
            titles.add(tab.getTitle());
            if (tab.isSelected()) {
                selected = selectingIndex;
            }
            selectingIndex++;
        }
        ViewPager viewPager = rootView.findViewById(R.id.fragment_container);
        viewPager.setAdapter(new LimitFragmentAdapter(fragments, titles, getChildFragmentManager()));
        TabLayout tabLayout = navigationBar.getNavTabLayout();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                animateTabScale(tabLayout, SCALE_NORMAL, SCALE_SELECTED);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                animateTabScale(tabLayout, SCALE_SELECTED, SCALE_NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // At index 0 the pager is already on that page, so no selection callback fires. The first
        // scale animation is posted so it runs after layout, when the tab views exist. Any other
        // index goes through setCurrentItem, and the listener animates it.
        if (selected == 0) {
            viewPager.post(() -> animateTabs(tabLayout));
        } else {
            viewPager.setCurrentItem(selected);
        }
    }

    private void animateTabs(TabLayout layout) {
        animateTabScale(layout, SCALE_NORMAL, SCALE_SELECTED);
    }

    /**
     * Takes the tab strip as the TabLayout's first child, cast to LinearLayout. It picks the tab
     * view at the currently selected position, whatever tab the callback reported, and scales its
     * text over 300 ms.
     */
    private void animateTabScale(TabLayout layout, float from, float to) {
        int position = layout.getSelectedTabPosition();
        LinearLayout tabStrip = (LinearLayout) layout.getChildAt(0);
        TabLayout.TabView tabView = (TabLayout.TabView) tabStrip.getChildAt(position);
        TextView textView = tabView.getTextView();
        ValueAnimator anim = ValueAnimator.ofFloat(from, to);
        anim.setDuration(300);
        anim.addUpdateListener(animation -> applyScale(textView, animation));
        anim.start();
    }

    private static void applyScale(View view, ValueAnimator animation) {
        // The animator was built with ofFloat, so the animated value is a Float and the cast
        // holds.
        float value = (float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }

    /**
     * Both live keys map to the same KyLiveFragment.newInstance(false). Any other key gets an
     * empty Fragment, so pages stay index-aligned with titles.
     */
    private Fragment createTabFragment(String tabKey) {
        switch (tabKey) {
            case "ky_voice_live":
            case "live_broadcast": {
                return KyLiveFragment.newInstance(false);
            }
            default: {
                return new Fragment();
            }
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LiveSynthesizePresenter(this)};
    }

    @Override
    public void onDataLoaded(LiveConfigModel config) {
        // Skips the inflate if the view is gone or the fragment is detached, since
        // AsyncLayoutInflater needs a context.
        if (isViewAlive() && getContext() != null) {
            new AsyncLayoutInflater(getContext())
                    .inflate(R.layout.ky_live_synthesize_fragment_stub, null, this::onStubInflated);
        }
    }

    /**
     * Checks again because the view may be destroyed while the inflate runs in the background.
     * Order matters here: add the view, initialize it, then hide the shimmer.
     */
    private void onStubInflated(View view, int resid, @Nullable ViewGroup parent) {
        if (this.isViewAlive()) {
            rootContainer.addView(view);
            initView();
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        // The stub can be inflated only once, so later errors reuse the stored view and just make
        // it visible.
        if (refreshErrorView == null) {
            refreshErrorView = (RefreshError) refreshErrorStub.inflate();
            refreshErrorView.setNestedScrollingEnabled(true);
            refreshErrorView.findViewById(R.id.refreshRetry)
                    .setOnClickListener(v -> onRetryClick(v));
        }
        refreshErrorView.setVisibility(View.VISIBLE);
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.GONE);
        }
        // When hosted in MainActivity, it posts the draw-completed event even on error, so the
        // host is notified without the page content.
        if (getActivity() instanceof MainActivity) {
            com.lanrenex.base.livemirror.LiveMirrorBus.getInstance().post("notifyMainActivityDrawCompleted", Boolean.valueOf(true));
        }
    }

    private void onRetryClick(View view) {
        reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns to the loading state, shimmer shown and error hidden, before requesting the config
     * again. The outcome is again handled by onDataLoaded or showError.
     */
    private void reload() {
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
        }
        if (refreshErrorView != null) {
            refreshErrorView.setVisibility(View.GONE);
        }
        LiveSynthesizePresenter presenter = findPresenter(LiveSynthesizePresenter.class);
        presenter.loadConfig();
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        // Only delegates; it adds no behaviour of its own.
        super.onVisibilityChanged(visibility);
    }
}
