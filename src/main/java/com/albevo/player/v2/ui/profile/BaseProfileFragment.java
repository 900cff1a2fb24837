/*
 * Base screen for a user profile page, made concrete by subclasses that supply the layout, the
 * header icons and texts, and the menu hook. onCreateView binds the views and ties the app bar
 * offset to a 200 ms colour fade of the toolbar and header controls. Data arrives from outside:
 * showProfile fills the header and stats row, setupMenus builds the pager tabs once, and
 * bindLiveEntries shows up to two live entries. ProfileManager and AccountManager callbacks are
 * registered in onViewCreated and removed in onDestroyView, so profile edits for the shown user
 * and logouts reach the views only while they exist.
 */
package com.albevo.player.v2.ui.profile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melvovo.lib.indicator.MagicIndicator;
import com.melvovo.lib.indicator.ViewPagerHelper;
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.albevo.player.R;
import com.albevo.player.profile.manager.ProfileManager;
import com.albevo.sdk.business.business.user.model.ProfileDetail;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.live.player.v2.common.manager.account.LoginListener;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.ui.profile.interaction.ProfileFansFollowActivityActivity;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ViewPagers;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.player.v2.widget.profile.ProfileAppBarBehavior;
import com.albevo.player.v2.widget.profile.ProfileStatsAdapter;
import com.albevo.player.v2.widget.profile.SpecificNumberPagerTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

// ===== 用户中心-基础 =====
public abstract class BaseProfileFragment extends MVPFragment
        implements View.OnClickListener, ProfileManager.ProfileChangeListener, LoginListener,
        ProfileStatsAdapter.StatClickListener {

    private static final String TAG = "BaseProfileFragment";
    protected View liveContainer;
    protected TextView liveProfileText;
    protected TextView liveRoomText;
    protected ImageView liveProfileIcon;
    protected ImageView liveRoomIcon;
    /**
     * Icons recoloured on every frame of the header animation and once in onViewCreated, so each
     * call should return the same, already bound views.
     */
    abstract ImageView[] getHeaderIcons();

    /**
     * Text views given the same background tint as the icons plus a white-to-black text colour
     * during the header fade.
     */
    abstract TextView[] getHeaderTexts();

    /**
     * Handed to ProfileAppBarBehavior as its scroll callback in onCreateView.
     */
    protected abstract void onHeaderScrolled();

    /**
     * Called by setupMenus before the menu list is stored and before the pager adapter is built,
     * and only on the first successful build.
     */
    protected abstract void onMenusLoaded(List<MenuModel> menuList);

    /**
     * Passed to each new ProfileStatsAdapter created in showProfile.
     */
    protected abstract boolean showsStats();

    protected abstract int getLayoutId();


    protected ImageView avatarView;
    protected AppBarLayout appBarLayout;
    protected List<MenuModel> menus;
    /**
     * Profile currently shown; its uid decides whether showProfile rebinds and whether
     * onProfileChange updates anything.
     */
    protected ProfileModel profile;
    /**
     * Pages for the ViewPager; setupMenus rebuilds tabs only while this is null or empty, and
     * accountLogout empties it so the next setupMenus builds again.
     */
    protected List<Fragment> fragments;
    protected String pageTitle;


    private MagicIndicator magicIndicator;
    private Toolbar toolbar;
    private TextView nicknameView;
    private TextView titleNicknameView;
    private TextView ageView;
    private TextView locationView;
    private TextView userTagView;
    private TextView rankTagView;
    private TextView signatureView;
    private ImageView headerView;
    private ImageView medalView;
    private ImageView genderView;
    private ImageView avatarCircleView;

    private RecyclerView statsRecyclerView;
    private ViewPager viewPager;
    /**
     * Running toolbar fade, kept so a new threshold crossing can cancel it and continue from its
     * current value instead of jumping.
     */
    private ValueAnimator animator;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.appBarLayout = root.findViewById(R.id.appBarLayout);
        this.headerView = root.findViewById(R.id.ivHeader);
        // The layout from getLayoutId must give the app bar a ProfileAppBarBehavior, since the
        // cast and the call below fail otherwise.
        ProfileAppBarBehavior behavior = (ProfileAppBarBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        behavior.setScrollCallback(this::onHeaderScrolled);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            // Offset seen by the previous callback; starting at 0 lets the first scroll past the
            // threshold count as a crossing.
            float lastOffset = 0f;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Full expanded height comes from an Integer tag on the app bar when one is set,
                // otherwise from the current measured height. With no tag, offset reduces to -verticalOffset,
                // the plain collapse distance.
                int full = appBarLayout.getTag() instanceof Integer ? (int) appBarLayout.getTag() : appBarLayout.getMeasuredHeight();
                // 普通折叠布局，中间滚动到折叠部顶部，中间滚动高度 = 完整高度 - 折叠栏高度
                int offset = -verticalOffset + full - appBarLayout.getMeasuredHeight();

                // 越过 50dp 时切换标题栏样式
                int dst = DensityUtils.dpToPx(50.0F);
                // normal is the fade's start value and fixed its end, with 0 the transparent state
                // and 1 the white toolbar state.
                float normal = 1f;
                float fixed;
                // Crossing back below the threshold fades 1 to 0. With dst at 150 px, going from
                // 160 to 140 takes this branch.
                if (lastOffset >= dst && offset < dst) {
                    fixed = 0f;
                } else {
                    // Crossing above the threshold fades 0 to 1, e.g. 140 to 160 with dst 150;
                    // moving 160 to 170 matches neither case and leaves both values 0.
                    if (lastOffset <= dst && offset > dst) {
                        fixed = 1f;
                    } else {
                        fixed = 0f;
                    }
                    normal = 0f;
                }

                // Stored before the early return so the next callback compares against this offset
                // even when nothing animates.
                lastOffset = offset;
                // Both values are 0 only when no crossing happened, so scrolling within one side
                // starts no animation.
                if (normal + fixed == 0) {
                    return;
                }
                float beginValue = normal;
                // A fade still running is cancelled, and the new one starts from its current
                // value, so a quick reversal fades back smoothly.
                if (animator != null && animator.isStarted()) {
                    beginValue = (float) animator.getAnimatedValue();
                    animator.cancel();
                }
                animator = ValueAnimator.ofFloat(beginValue, fixed);
                animator.setDuration(200L);
                // Each frame maps progress 0..1 onto the toolbar, header controls and title
                // nickname; at 1 the toolbar is white, icons and text black, and the title
                // nickname opaque black.
                animator.addUpdateListener(animator -> {
                    float current = (float) animator.getAnimatedValue();
                    int tmp = blendColor(Color.TRANSPARENT, Color.WHITE, current);
                    toolbar.setBackgroundColor(tmp);
                    tmp = blendColor(Color.parseColor("#4D878787"), Color.parseColor("#FFF9F9F9"), current);
                    int iconTintColor = blendColor(Color.WHITE, Color.BLACK, current);
                    for (ImageView imageView : getHeaderIcons()) {
                        imageView.setBackgroundTintList(ColorStateList.valueOf(tmp));
                        imageView.setImageTintList(ColorStateList.valueOf(iconTintColor));
                    }

                    int textColor = blendColor(Color.WHITE, Color.BLACK, current);
                    for (TextView textView : getHeaderTexts()) {
                        textView.setBackgroundTintList(ColorStateList.valueOf(tmp));
                        textView.setTextColor(textColor);
                    }
                    tmp = blendColor(Color.TRANSPARENT, Color.BLACK, current);
                    titleNicknameView.setTextColor(tmp);
                });
                animator.start();
            }
        });
        this.nicknameView = root.findViewById(R.id.tvNickname);
        this.titleNicknameView = root.findViewById(R.id.tvTitleNickname);
        this.ageView = root.findViewById(R.id.tvAge);
        this.locationView = root.findViewById(R.id.tvLocation);
        this.userTagView = root.findViewById(R.id.tvUserTag);
        this.rankTagView = root.findViewById(R.id.tvUserRankTag);
        this.signatureView = root.findViewById(R.id.tvSignature);
        this.liveContainer = root.findViewById(R.id.clLive);
        this.liveProfileText = root.findViewById(R.id.tvLiveProfile);
        this.liveRoomText = root.findViewById(R.id.tvLiveRoom);
        this.liveProfileIcon = root.findViewById(R.id.ivLiveProfile);
        this.liveRoomIcon = root.findViewById(R.id.ivLiveRoom);
        // The first live entry reports through onClick, where it is only tracked until
        // bindLiveEntries sets its own listener.
        liveProfileText.setOnClickListener(this);
        // The second live entry is wired through DebouncedClickListener into onClick. bindLiveEntries
        // later replaces both click listeners once live items are known.
        liveRoomText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View view) {
                // Routes to onClick with the text view itself, which there is only tracked because
                // it is not the medal view.
                BaseProfileFragment.this.onClick(liveRoomText);
            }
        });

        this.medalView = root.findViewById(R.id.ivMedal);
        this.genderView = root.findViewById(R.id.ivGender);
        this.avatarView = root.findViewById(R.id.ivAvatar);
        this.avatarCircleView = root.findViewById(R.id.ivAvatarCircle);
        this.statsRecyclerView = root.findViewById(R.id.rvProfileStats);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change, whether by swipe or by tapping a tab title, logs a tab event.
                trackTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.magicIndicator = root.findViewById(R.id.magicIndicator);
        this.avatarView.setOnClickListener(this);

        // Header image height is the status bar height plus 86dp, so the image also covers the
        // area behind the status bar.
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        int height = statusBarHeight + DensityUtils.dpToPx(86.0F);
        headerView.getLayoutParams().height = height;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removals in onDestroyView, so listener callbacks stop once the views are
        // gone.
        ProfileManager.getInstance().addListener(this);
        AccountManager.getInstance().addListener(this);
        // Ratio 0 makes blendColor return its first colour, so header controls start in the same
        // state the fade returns to below the threshold.
        int headerTmp = blendColor(Color.parseColor("#4D878787"), Color.parseColor("#FFF9F9F9"), 0);
        int headerTextTmp = blendColor(Color.WHITE, Color.BLACK, 0);
        for (ImageView imageView : getHeaderIcons()) {
            imageView.setBackgroundTintList(ColorStateList.valueOf(headerTmp));
        }

        for (TextView textView : getHeaderTexts()) {
            textView.setBackgroundTintList(ColorStateList.valueOf(headerTmp));
            textView.setTextColor(headerTextTmp);
        }
        ImageLoader.init();
        ImageLoader.loadResource(headerView, R.drawable.ic_profile_header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProfileManager.getInstance().removeListener(this);
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * Copies every field of the model into the header views; string fields that fail to parse or
     * are empty hide their view instead of showing a placeholder.
     */
    private void bindProfile(ProfileModel profileModel) {
        nicknameView.setText(profileModel.getNickname());
        titleNicknameView.setText(profileModel.getNickname());
        // Gender icon shows only for a positive numeric gender: "1" picks the male icon, any other
        // positive value the female icon, and "0" or unparsable text hides it.
        genderView.setVisibility(StringUtils.parseInt(profileModel.getGender(), -1) > 0 ? View.VISIBLE : View.GONE);
        genderView.setImageResource(StringUtils.equals(profileModel.getGender(), "1") ? R.drawable.ic_profile_male : R.drawable.ic_profile_female);
        // Age is hidden unless it parses to a number above 0, though the text is still set, e.g.
        // with -1 for unparsable input.
        ageView.setVisibility(StringUtils.parseInt(profileModel.getAge(), -1) > 0 ? View.VISIBLE : View.GONE);
        ageView.setText(getString(R.string.profile_age, StringUtils.parseInt(profileModel.getAge(), -1)));
        locationView.setVisibility(StringUtils.isEmpty(profileModel.getCity()) ? View.GONE : View.VISIBLE);
        locationView.setText(profileModel.getCity());
        userTagView.setVisibility(StringUtils.isEmpty(profileModel.getRecommendTag()) ? View.GONE : View.VISIBLE);
        userTagView.setText(profileModel.getRecommendTag());
        rankTagView.setVisibility(StringUtils.isEmpty(profileModel.getMusicalRankTag()) ? View.GONE : View.VISIBLE);
        rankTagView.setText(profileModel.getMusicalRankTag());
        if (StringUtils.isEmpty(profileModel.getSignature())) {
            signatureView.setText(R.string.signature_null_title);
        } else {
            signatureView.setText(profileModel.getSignature());
        }
        ImageLoader.loadAvatar(avatarView, profileModel.getAvatarSmall());
        ImageLoader.loadPendant(avatarCircleView, profileModel.getAvatarPendant());
        String medal = profileModel.getMedalIcon();
        // The medal view gets its click listener only when a medal icon exists, and onClick opens
        // the medal centre for it.
        if (StringUtils.isNotEmpty(medal)) {
            ImageLoader.loadImage(medalView, profileModel.getMedalIcon());
            medalView.setVisibility(View.VISIBLE);
            medalView.setOnClickListener(this);
        } else {
            medalView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the view is gone. A profile with the same uid as the held one is ignored
     * here, and changes for that user arrive through onProfileChange instead.
     */
    protected void showProfile(ProfileModel profileModel) {
        if (!isViewAlive()) {
            return;
        }
        if (profile == null || !StringUtils.equals(profile.getUid(), profileModel.getUid())) {
            profile = profileModel;
            bindProfile(profileModel);
            // A new stats adapter is built per user so its click callbacks come back to
            // onStatClick.
            ProfileStatsAdapter adapter = new ProfileStatsAdapter(getContext(), profileModel, showsStats());
            adapter.setOnStatClickListener(this);
            this.statsRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reloads the visible page when it is a RefreshFragment whose view is still alive; any other
     * page is left alone.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (!(fragment instanceof RefreshFragment)) {
            return;
        }
        RefreshFragment refreshFragment = (RefreshFragment) fragment;
        if (!refreshFragment.isViewAlive()) {
            return;
        }
        refreshFragment.refresh(true);
    }

    /**
     * Returns true only when it built the tabs. It returns false when the fragment is not
     * attached, or when pages already exist, in which case it only refreshes the current page.
     */
    protected boolean setupMenus(List<MenuModel> menuList) {
        if (!isAdded()) {
            return false;
        }
        FragmentManager fragmentManager = getChildFragmentManager();

        if (CollectionUtils.isNotEmpty(fragments)) {
            refreshCurrentFragment();
            return false;
        }

        onMenusLoaded(menuList);

        this.menus = menuList;

        ProfileCentrePagerAdapter pagerAdapter = new ProfileCentrePagerAdapter(fragmentManager, menuList, fragments);
        viewPager.setAdapter(pagerAdapter);

        int lineHeight = DensityUtils.dpToPx(4.0F);
        int lineWidth = DensityUtils.dpToPx(16.0F);
        int mainColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.main_red);
        // One title per pager page, each showing the menu's name and count, plus a 16dp by 4dp
        // rounded line in the main red colour under the selected tab.
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                SpecificNumberPagerTitleView simplePagerTitleView = new SpecificNumberPagerTitleView(context);
                MenuModel model = menuList.get(i);
                simplePagerTitleView.setText(model.getName(), model.getCount());
                simplePagerTitleView.setOnClickListener(v -> {
                    // Tapping a title switches pages only while pages exist, and each tap is
                    // tracked even when it does not switch.
                    if (CollectionUtils.isNotEmpty(fragments)) {
                        viewPager.setCurrentItem(i);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(mainColor);
                indicator.setLineWidth(lineWidth);
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight);
                indicator.setYOffset(lineHeight);
                return indicator;
            }
        };
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        magicIndicator.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the medal view has its own action; the avatar and the first live entry fall through
        // to the click tracking alone.
        if (v == medalView) {
            openMedalCenter();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the medal centre route for the shown user's uid. Does nothing before a profile is set.
     */
    protected void openMedalCenter() {
        if (profile == null) {
            return;
        }
        RouteBuilder routeBuilder = new RouteBuilder(getContext(), "/medal/center");
        routeBuilder.putString("uid", profile.getUid());
        RouteNavigator.openRoute(routeBuilder);
        TrackHelper.track(getString(R.string.track_element_medal_enter), pageTitle);
        // Sends queued analytics events now instead of waiting for the next batch.
        SensorsDataAPI.sharedInstance().flush();
    }

    // 按 ARGB 各通道线性插值
    protected int blendColor(int from, int to, float ratio) {
        // The alpha uses an unsigned shift because the top bit of a colour int makes it negative,
        // and a signed shift would carry that sign into the result.
        int toAlpha = (to & 0xFF000000) >>> 24,
                toR = (to & 0x00FF0000) >> 16,
                toG = (to & 0x0000FF00) >> 8,
                toB = (to & 0x000000FF) >> 0,
                fromAlpha = (from & 0xFF000000) >>> 24,
                fromR = (from & 0x00FF0000) >> 16,
                fromG = (from & 0x0000FF00) >> 8,
                fromB = (from & 0x000000FF) >> 0;

        return Color.argb(
                (int) (fromAlpha + (toAlpha - fromAlpha) * ratio),
                (int) (fromR + (toR - fromR) * ratio),
                (int) (fromG + (toG - fromG) * ratio),
                (int) (fromB + (toB - fromB) * ratio)
        );
    }

    @Override
    public void onStatClick(int index) {
        // Stat index 0 opens the fans and follow screen with type 1 and index 1 with type 0, both
        // logging the same event; any other index does nothing.
        switch (index) {
            case 0:
                ProfileFansFollowActivityActivity.start(getContext(), 1, profile);
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_title", pageTitle);
                TrackHelper.track(getString(R.string.track_profile_click_fans_follow_title), map);
                break;
            case 1:
                ProfileFansFollowActivityActivity.start(getContext(), 0, profile);
                map = new HashMap<>();
                map.put("page_title", pageTitle);
                TrackHelper.track(getString(R.string.track_profile_click_fans_follow_title), map);
                break;
        }
    }


    /**
     * Applies updates only for the user already shown; a null profile or another uid is dropped.
     * The stats adapter is not rebuilt here, only the header fields.
     */
    @Override
    public void onProfileChange(ProfileModel profile) {
        if (profile == null) {
            return;
        }
        if (this.profile == null || !StringUtils.equals(this.profile.getUid(), profile.getUid())) {
            return;
        }
        this.profile = profile;
        bindProfile(profile);
    }

    @Override
    public void accountLogin() {

    }

    @Override
    public void loginCancel() {

    }

    @Override
    public void accountLogout(boolean fromLogout) {
        // Emptying the page list makes the next setupMenus call build the pager again instead of
        // refreshing a page.
        if (fragments != null) {
            fragments.clear();
        }
        // The view checks come after the list is cleared, so a logout while the view is gone still
        // resets the pages.
        if (viewPager == null) {
            return;
        }
        if (!isViewAlive()) {
            return;
        }
        ViewPagers.clear(viewPager, getChildFragmentManager());
    }

    /**
     * Every menu whose id matches changes its count by one, floored at 0, with unparsable counts
     * read as 0: "3" minus one gives "2", "0" minus one stays "0", and text plus one gives "1". It
     * needs menus and the navigator that setupMenus creates.
     */
    protected void updateMenuCount(boolean isAdd, String menuId) {
        for (MenuModel menu : menus) {
            if (StringUtils.equals(menu.getId(), menuId)) {
                menu.setCount(String.valueOf(Math.max(0, StringUtils.parseInt(menu.getCount(), 0) + (isAdd ? 1 : -1))));
            }
        }

        // Redraws the tab titles so the new counts show.
        magicIndicator.getNavigator().notifyDataSetChanged();
    }

    private void trackTabSelected(int position) {
        if (profile == null || CollectionUtils.isEmpty(menus)) {
            return;
        }
        // Position indexes menus directly, which stays valid because the pager adapter is built
        // from the same list.
        MenuModel model = menus.get(position);
        if (model == null) {
            return;
        }
        HashMap<String, Object> track = new HashMap<>();
        track.put("page_title", pageTitle);
        // The event name is the menu name with "tab" appended.
        TrackHelper.track(model.getName() + "tab", track);
    }


    /**
     * A null or empty list hides the whole live area. Only the first two entries are used, and
     * their listeners replace the ones set in onCreateView.
     */
    protected void bindLiveEntries(List<ProfileDetail.DetailEntry> items) {
        if (CollectionUtils.isEmpty(items)) {
            liveContainer.setVisibility(View.GONE);
            return;
        }
        liveContainer.setVisibility(View.VISIBLE);
        {
            ProfileDetail.DetailEntry liveRoomItem = items.get(0);
            // The profile repository keeps an entry's image in its title and its text in its icon.
            ImageLoader.loadRounded(liveProfileIcon, liveRoomItem.getTitle(), DensityUtils.dpToPx(6.0F));
            // Both the icon and the text are read from the entry's fields exactly as the calls
            // show.
            liveProfileText.setText(liveRoomItem.getIcon());
            liveProfileText.setOnClickListener(v -> onLiveEntryClick(liveRoomItem, v));
        }
        if (CollectionUtils.size(items) > 1) {
            liveRoomText.setVisibility(View.VISIBLE);
            liveRoomIcon.setVisibility(View.VISIBLE);

            ProfileDetail.DetailEntry liveRoomItem = items.get(1);
            ImageLoader.loadRounded(liveRoomIcon, liveRoomItem.getTitle(), DensityUtils.dpToPx(6.0F));
            liveRoomText.setText(liveRoomItem.getIcon());
            liveRoomText.setOnClickListener(v -> onLiveEntryTap(liveRoomItem, v));
        } else {
            // With one entry the second slot becomes INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            liveRoomText.setVisibility(View.INVISIBLE);
            liveRoomIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the entry's subtitle as a route. Only routes containing "/live/profile" log a space
     * event, an own-space event on SelfProfileFragment and an other-user event with the shown uid
     * otherwise; every click is tracked.
     */
    private void onLiveEntryClick(ProfileDetail.DetailEntry item, View v) {
        RouteNavigator.navigate(getContext(), item.getSubtitle());
        if (StringUtils.isNotEmpty(item.getSubtitle()) && item.getSubtitle().contains("/live/profile")) {
            if (this instanceof SelfProfileFragment) {
                TrackHelper.track(getString(R.string.track_element_my_space), pageTitle);
            } else {
                TrackReporter.trackElementClickWithUser(pageTitle, getString(R.string.track_element_others_space), profile.getUid(), "0", "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs the same steps as onLiveEntryClick for the second live entry.
     */
    private void onLiveEntryTap(ProfileDetail.DetailEntry item, View v) {
        RouteNavigator.navigate(getContext(), item.getSubtitle());
        if (StringUtils.isNotEmpty(item.getSubtitle()) && item.getSubtitle().contains("/live/profile")) {
            if (this instanceof SelfProfileFragment) {
                TrackHelper.track(getString(R.string.track_element_my_space), pageTitle);
            } else {
                TrackReporter.trackElementClickWithUser(pageTitle, getString(R.string.track_element_others_space), profile.getUid(), "0", "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
