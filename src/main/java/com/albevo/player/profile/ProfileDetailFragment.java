/*
 * Shows a user's profile page: a collapsing header with avatar, name, tag, sex and age, city,
 * signature, counters and invite code, then a rotating banner and a tab pager with one post list
 * per menu entry. The uid and the role (own profile or someone else's) come from the fragment
 * arguments, or from bindFeedModel when a feed item is opened. Becoming visible calls
 * ProfilePresenter.loadProfile, and the result comes back through onProfileDetailLoaded, which
 * binds the header, banners and tabs. A follow tap flips the flag on profileModel and broadcasts
 * through MediaPlayManager, whose onFollowStateChanged callback adjusts the fans count and the
 * button. Listeners added in onViewCreated are removed in onDestroyView, and like events from
 * LiveMirror adjust the "like" tab count.
 */
package com.albevo.player.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.NumberParser;
import com.melvovo.lib.utils.StatusBarUtils;
import com.albevo.sdk.app.compass.MainRoutes;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.player.R;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.albevo.player.profile.manager.ProfileManager;
import com.albevo.player.profile.update.UpdateProfileInfoActivity;
import com.albevo.player.profile.widget.UserTagView;
import com.albevo.sdk.app.ui.common.media.MediaPlayManager;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.MediaPool;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.business.business.user.model.ProfileData;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.ui.modules.dynamic.profile.ProfileDynamicFragment;
import com.albevo.player.v2.ui.profile.ProfileCentrePagerAdapter;
import com.albevo.player.v2.ui.profile.interaction.ProfileFansFollowActivityActivity;
import com.albevo.player.v2.ui.profile.setting.SettingsActivity;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ViewPagers;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.app.widget.banner.Banner;
import com.albevo.sdk.app.widget.banner.BannerContentItem;
import com.albevo.sdk.app.widget.banner.BannerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户详情
 */
public class ProfileDetailFragment extends MVPFragment implements View.OnClickListener, ProfileManager.ProfileChangeListener, ProfileDetailView, UserChangeListener, Banner.OnBannerClickListener {

    private ImageView closeButton;
    /**
     * Localized title picked from role, sent as page_title with every tracking event fired from
     * this fragment.
     */
    private String pageTitle;
    /**
     * Inflated once per fragment instance, so a later onCreateView returns the same hierarchy
     * instead of inflating again.
     */
    protected View rootView;
    /**
     * Bundle keys read by initArguments; ARG_ROLE is only consulted when no uid is given.
     */
    public static final String ARG_UID = "uid";
    public static final String ARG_ROLE = "role";
    public static final String ARG_NEED_RETURN = "need_return";
    public static final String ARG_IS_NEED_FOLDED = "is_need_folded";
    public static final String ARG_IS_AUTO_PLAY = "is_auto_play";
    public static final int ROLE_SELF = 0;
    public static final int ROLE_OTHER = 1;
    /**
     * Profile owner's id; passed to loadProfile and to each tab fragment, and matched against the
     * user id of follow events.
     */
    private String uid;
    /**
     * ROLE_SELF or ROLE_OTHER; decides the title, the invite row, what the tv_edit button does and
     * whether like events change tab counts.
     */
    private int role;
    /**
     * Controls whether the close button is shown.
     */
    private boolean needReturn = false;
    /**
     * When true the app bar is collapsed without animation, both at view creation and whenever
     * banners are bound.
     */
    private boolean isNeedFolded = false;
    private boolean isAutoPlay = false;
    private AppBarLayout appBarLayout;
    private ImageView ivSetting;
    private TextView tvTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout rlLoading;
    private ImageView ivAvatar;
    private TextView tvUserName;
    private UserTagView userTagView;
    private TextView tvEdit;
    private LinearLayout llSexLayout;
    private TextView tvAge;
    private TextView tvLocation;
    private TextView tvSignature;
    private TextView tvFollowNum;
    private TextView tvFansNum;
    private TextView tvLikesNum;
    private TextView tvPlayNum;
    private RelativeLayout rlInviteLayout;
    private TextView tvInviteCode;
    private ImageView ivSex;
    private ImageView ivMedal;

    /**
     * Tab descriptors from the latest loaded profile; entry i matches tab i and fragments entry i.
     */
    private List<MenuModel> menuModels;
    private Banner bannerAd;
    private View bannerBottomView;
    /**
     * Once the pager adapter is built, later loads only relabel the existing tabs; bindFeedModel
     * resets this so a new user gets a new pager.
     */
    private boolean tabsLoaded = false;
    private List<Fragment> fragments;
    /**
     * Only page selection matters here, for tracking and refreshing the selected tab.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            trackTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Kept in a field so the same instance can be removed in onDestroyView.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (layout, verticalOffset) -> updateTitleAlpha(layout, verticalOffset);

    /**
     * Stores the bundle as arguments, so initArguments reads it when the view is created.
     */
    public static ProfileDetailFragment newInstance(Bundle bundle) {
        ProfileDetailFragment profileDetailFragment = new ProfileDetailFragment();
        profileDetailFragment.setArguments(bundle);
        return profileDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initArguments must run before initViews, because updateVisibility and the fold check
        // read needReturn, role and isNeedFolded.
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.setStatusBar(getActivity());
        // Registered here and removed in onDestroyView, so profile edits only reach a live view.
        ProfileManager.getInstance().addListener(this);
        // Tied to the view lifecycle owner, so this observer stops with the view and needs no
        // manual removal.
        LiveMirror.getInstance().observe(getViewLifecycleOwner(), "dynamicLikeChanged", Pair.class, this::onLikeChanged);
        MediaPlayManager.getInstance().addUserChangeListener(this);
        initArguments();
        // Found before initViews; bindFeedInfo and hideLoading hide it.
        rlLoading = view.findViewById(R.id.rl_loading);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        // Undoes every registration made in onViewCreated and initViews; the null checks cover a
        // view that never finished initViews.
        super.onDestroyView();
        ProfileManager.getInstance().removeListener(this);
        MediaPlayManager.getInstance().removeUserChangeListener(this);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
    }

    /**
     * 从详情入口
     */
    public void bindFeedModel(FeedModel feedModel) {
        // Needs the views bound by initViews; calls made before the view exists or after it is
        // gone are dropped.
        if (!isViewAlive()) {
            return;
        }
        uid = feedModel.getUserID();
        // When logged out the comparison uses null, so a feed author only counts as self while the
        // signed-in id matches.
        String currentUid = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserId() : null;
        if (StringUtils.isEqual(currentUid, uid)) {
            role = ROLE_SELF;
        } else {
            role = ROLE_OTHER;
        }
        if (role == ROLE_SELF) {
            pageTitle = getString(R.string.track_profile_page_title);
        } else {
            pageTitle = getString(R.string.track_other_profile_page_title);
        }
        // Forces the next onProfileDetailLoaded to rebuild the pager for this uid instead of
        // relabeling the previous user's tabs.
        tabsLoaded = false;
        // Fills the header from the feed item as a placeholder until the presenter returns the
        // full profile.
        bindFeedInfo(feedModel);
        appBarLayout.setExpanded(true);
        updateVisibility();
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString(ARG_UID);
            needReturn = arguments.getBoolean(ARG_NEED_RETURN, false);
            isNeedFolded = arguments.getBoolean(ARG_IS_NEED_FOLDED, false);
            isAutoPlay = arguments.getBoolean(ARG_IS_AUTO_PLAY, false);
        }

        //如果没有传uid，就使用参数里的角色，默认是自己
        if (StringUtils.isEmpty(uid) && arguments != null) {
            role = arguments.getInt(ARG_ROLE, ROLE_SELF);
        } else {
            // Logged out compares against an empty string, e.g. uid "42" with no session gives
            // ROLE_OTHER.
            String currentUid = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserId() : "";
            if (StringUtils.isEqual(currentUid, uid)) {
                role = ROLE_SELF;
            } else {
                role = ROLE_OTHER;
            }
        }

        if (role == ROLE_SELF) {
            pageTitle = getString(R.string.track_profile_page_title);
        } else {
            pageTitle = getString(R.string.track_other_profile_page_title);
        }
    }

    private void initViews(View view) {
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab);
        // Makes the tab ripple transparent, so tapping a tab shows no ripple.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.transparent)));
        viewPager.addOnPageChangeListener(pageChangeListener);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        // Collapses without animation so the folded state is in place on first display.
        if (isNeedFolded) {
            appBarLayout.setExpanded(false, false);
        }
        View headerView = view.findViewById(R.id.header);
        initHeaderViews(headerView);
        updateVisibility();
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows negative while it
     * collapses; the title fades in as it collapses.
     */
    private void updateTitleAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            tvTitle.setAlpha(0);
        } else if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange()) {
            // Fraction of the scroll range, e.g. offset -150 with a range of 300 gives alpha 0.5
            // and full collapse gives 1; a zero range never reaches here because offset 0 is
            // handled first.
            float alpha = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            tvTitle.setAlpha(alpha);
        } else {
            tvTitle.setAlpha(0.0f);
        }
    }

    private void initHeaderViews(View view) {
        userTagView = view.findViewById(R.id.user_tag);
        ivMedal = view.findViewById(R.id.ivMedal);
        tvUserName = view.findViewById(R.id.tv_user_name);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvEdit = view.findViewById(R.id.tv_edit);
        llSexLayout = view.findViewById(R.id.ll_sex_layout);
        ivSex = view.findViewById(R.id.iv_sex);
        tvAge = view.findViewById(R.id.tv_age);
        tvLocation = view.findViewById(R.id.tv_location);
        tvSignature = view.findViewById(R.id.tv_signature);
        rlInviteLayout = view.findViewById(R.id.rl_invite_layout);
        tvInviteCode = view.findViewById(R.id.tv_invite_code);
        // Only its click is needed, so it stays a local.
        TextView tvCopyInviteCode = view.findViewById(R.id.tv_copy_invite_code);
        tvCopyInviteCode.setOnClickListener(this);

        LinearLayout llFollowLayout = view.findViewById(R.id.ll_follow);
        LinearLayout llFansLayout = view.findViewById(R.id.ll_fans);
        llFollowLayout.setOnClickListener(this);
        llFansLayout.setOnClickListener(this);
        tvFollowNum = view.findViewById(R.id.tv_follow_num);
        tvFansNum = view.findViewById(R.id.tv_fans_num);
        tvLikesNum = view.findViewById(R.id.tv_likes_num);
        tvPlayNum = view.findViewById(R.id.tv_play_num);

        bannerAd = view.findViewById(R.id.banner_ad_wrapper);
        bannerAd.setOnBannerClickListener(this);
        bannerBottomView = view.findViewById(R.id.v_banner_bottom);

        tvEdit.setOnClickListener(this);
    }


    /**
     * The close button follows needReturn; the invite row is shown only on the own profile and is
     * otherwise INVISIBLE, which keeps its space; tv_edit stays hidden until bindProfile decides
     * its look.
     */
    private void updateVisibility() {
        closeButton.setVisibility(needReturn ? View.VISIBLE : View.GONE);

        if (role == ROLE_SELF) {
            ivSetting.setVisibility(View.INVISIBLE);
            rlInviteLayout.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
        } else {
            ivSetting.setVisibility(View.INVISIBLE);
            rlInviteLayout.setVisibility(View.INVISIBLE);
            tvEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (role == ROLE_SELF) {
                appBarLayout.setExpanded(true);
            }
            //重新显示时刷新个人信息
            fetchSelfProfile();
        }
    }

    /**
     * Both branches end in loadProfile(uid); the result arrives through onProfileDetailLoaded.
     */
    private void refreshData() {
        if (role == ROLE_SELF) {
            fetchSelfProfile();
        } else if (role == ROLE_OTHER) {
            fetchOtherProfile();
        }
    }

    /**
     * 请求别人的信息
     */
    private void fetchOtherProfile() {
        // Same request as fetchSelfProfile; the uid alone tells the presenter whose profile to
        // load.
        findPresenter(ProfilePresenter.class).loadProfile(uid);
    }

    /**
     * 请求自己的信息
     */
    private void fetchSelfProfile() {
        findPresenter(ProfilePresenter.class).loadProfile(uid);
    }

    //关注状态用户数据
    ProfileModel profileModel;

    /**
     * 绑定用户信息
     */
    private void bindProfile(ProfileModel profileModel) {
        // Stored before the null check, so a null model also clears the field and turns the
        // null-guarded click handlers into no-ops.
        this.profileModel = profileModel;
        Context ctx = getContext();
        if (profileModel == null || ctx == null) {
            return;
        }
        if (role == ROLE_SELF) {
            tvEdit.setVisibility(View.INVISIBLE);
            tvEdit.setText(getString(R.string.edit_title));
            tvEdit.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_edit_btn));
            tvEdit.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        } else {
            // For other users the button becomes follow or followed, and the fans count text is
            // refreshed.
            boolean isFollow = profileModel.isFollowed();
            updateFollowButton(isFollow);
        }
        tvTitle.setText(profileModel.getNickname());
        tvUserName.setText(profileModel.getNickname());
        userTagView.setUserTag(profileModel.getRecommendTag());
        //勋章
        if (StringUtils.isNotEmpty(profileModel.getMedalIcon())) {
            ImageLoader.loadImage(ivMedal, profileModel.getMedalIcon());
            ivMedal.setVisibility(View.VISIBLE);
            ivMedal.setOnClickListener(this);
        } else {
            ivMedal.setVisibility(View.GONE);
        }
        String lastCity = profileModel.getCity();
        // Blank city hides the location line; otherwise it is shown with the city text.
        if (StringUtils.isEmpty(lastCity)) {
            tvLocation.setVisibility(View.GONE);
            tvLocation.setText(lastCity);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(lastCity);
        }

        bindInviteCode(profileModel);
    }

    /**
     * Besides the invite code, fills the signature (placeholder when blank), the four counters,
     * the avatar, sex and age.
     */
    private void bindInviteCode(ProfileModel profileModel) {
        tvInviteCode.setText(profileModel.getInviteCode());
        String signature = profileModel.getSignature();
        tvSignature.setText(StringUtils.isEmpty(signature) ? getString(R.string.signature_null_title) : signature);
        tvFollowNum.setText(getString(R.string.str_value, profileModel.getFollows()));
        tvFansNum.setText(getString(R.string.str_value, profileModel.getFans()));
        tvLikesNum.setText(getString(R.string.str_value, profileModel.getLikes()));
        tvPlayNum.setText(getString(R.string.str_value, profileModel.getPlayed()));
        ImageLoader.loadAvatar(ivAvatar, profileModel.getAvatarSmall());
        // Gender "1" shows the male icon and "2" the female icon; any other value hides the icon.
        if (NumberParser.parseInt(profileModel.getGender()) == 1) {
            ivSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.male));
            ivSex.setVisibility(View.VISIBLE);
        } else if (NumberParser.parseInt(profileModel.getGender()) == 2) {
            ivSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.female));
            ivSex.setVisibility(View.VISIBLE);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        // A negative age hides the age label; zero and above are shown through the profile_age
        // format.
        if (NumberParser.parseInt(profileModel.getAge()) < 0) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(getString(R.string.profile_age, NumberParser.parseInt(profileModel.getAge())));
        }
        // The sex/age container is hidden only when both of its children are hidden.
        if (tvAge.getVisibility() == View.VISIBLE || ivSex.getVisibility() == View.VISIBLE) {
            llSexLayout.setVisibility(View.VISIBLE);
        } else {
            llSexLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called for every successful load: hides the loading overlay, binds the header and banners,
     * then builds or relabels the tabs.
     */
    private void bindProfileDetail(ProfileData profileDetailModel) {
        hideLoading();
        bindProfile(profileDetailModel.getProfile());

        bindBanners(profileDetailModel.getTags());

        menuModels = profileDetailModel.getMenus();
        // With no menus the tabs left by an earlier load stay untouched.
        if (CollectionUtils.isEmpty(menuModels)) {
            return;
        }

        //已经加载过，更新tab数
        if (tabsLoaded) {
            // Tabs are matched to menus by index and labeled name, space, count, e.g. name "Likes"
            // with count "12" gives "Likes 12".
            for (MenuModel menuModel : menuModels) {
                TabLayout.Tab tab = tabLayout.getTabAt(menuModels.indexOf(menuModel));
                if (tab != null) {
                    tab.setText(menuModel.getName() + " " + menuModel.getCount());
                }
            }
            return;
        }

        // One post list of this uid a tab; trackTabSelected later indexes it by page position.
        this.fragments = new ArrayList<Fragment>();
        for (MenuModel menuModel : menuModels) {
            // Each tab gets the same arguments (own-profile flag and uid); only the tab position
            // tells them apart.
            this.fragments.add(ProfileDynamicFragment.newInstance(role == ROLE_SELF, uid));
        }
        ViewPagers.clear(viewPager, getChildFragmentManager());
        ProfileCentrePagerAdapter viewPagerAdapter = new ProfileCentrePagerAdapter(getChildFragmentManager(), this.menuModels, this.fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, which keeps tab i aligned with
        // menuModels entry i for relabeling and updateTabCount.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        tabsLoaded = true;
    }

    /**
     * Sends an event named after the menu plus "tab", then refreshes the selected page if it is a
     * RefreshFragment whose view is alive.
     */
    private void trackTabSelected(int position) {
        if (menuModels == null) {
            return;
        }
        MenuModel menuModel = menuModels.get(position);
        if (menuModel != null) {
            HashMap<String, Object> trackParams = new HashMap<>();
            trackParams.put("page_title", pageTitle);
            TrackHelper.track(menuModel.getName() +"tab", trackParams);
        }
        if (CollectionUtils.isNotEmpty(this.fragments)) {
            Fragment item = this.fragments.get(position);
            if (item instanceof RefreshFragment) {
                RefreshFragment itemRefreshFragment = (RefreshFragment) item;
                if (itemRefreshFragment.isViewAlive()) {
                    itemRefreshFragment.refresh(true);
                }
            }
        }
    }

    /**
     * Wraps each tag in a BannerContentItem in the same order; onBannerClick later casts clicked
     * items back to BannerItem.
     */
    private List<BannerItem> toBannerItems(List<ProfileData.ProfileTag> bannerModels) {
        List<BannerItem> bannerItems = new ArrayList<>(bannerModels.size());
        for (ProfileData.ProfileTag bannerModel : bannerModels) {
            bannerItems.add(new BannerContentItem(bannerModel));
        }
        return bannerItems;
    }

    private void bindBanners(List<ProfileData.ProfileTag> bannerModels) {
        // An empty or null list hides both the banner and its bottom spacer; otherwise the banner
        // flips every 3000 ms.
        if (CollectionUtils.isEmpty(bannerModels)) {
            bannerAd.setVisibility(View.GONE);
            bannerBottomView.setVisibility(View.GONE);
        } else {
            bannerAd.setFlipInterval(3000L);
            bannerAd.setVisibility(View.VISIBLE);
            bannerAd.setAdjustViewBounds(true);
            bannerBottomView.setVisibility(View.VISIBLE);
            bannerAd.setBannerItems(toBannerItems(bannerModels));
            // Collapses again after the banner becomes visible, when folding was requested.
            if (isNeedFolded) {
                appBarLayout.setExpanded(false, false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        Context ctx = getContext();

        // Each branch dispatches on the clicked view's id; after any branch the click is also
        // reported to the auto-track helper.
        switch (v.getId()) {
            case R.id.iv_close:
                close();
                break;
            case R.id.ll_fans:
                // Opens the fans/follow list with 0 for the fans tile and 1 for the follow tile;
                // both tiles send the same tracking event.
                ProfileFansFollowActivityActivity.start(ctx, 0, profileModel);
                HashMap<String, Object> trackParams2 = new HashMap<>();
                trackParams2.put("page_title", pageTitle);
                TrackHelper.track(getString(R.string.track_profile_click_fans_follow_title), trackParams2);
                break;
            case R.id.ll_follow:
                ProfileFansFollowActivityActivity.start(ctx, 1, profileModel);
                HashMap<String, Object> trackParams1 = new HashMap<>();
                trackParams1.put("page_title", pageTitle);
                TrackHelper.track(getString(R.string.track_profile_click_fans_follow_title), trackParams1);
                break;
            // The same button edits the own profile and toggles follow for another user.
            case R.id.tv_edit:
                if (role == ROLE_SELF) {
                    openEditProfile();
                } else if (role == ROLE_OTHER) {
                    handleFollowClick();
                }
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(ctx, SettingsActivity.class);
                startActivity(intent);
                HashMap<String, Object> trackParams = new HashMap<>();
                trackParams.put("page_title", pageTitle);
                TrackHelper.track(getString(R.string.track_profile_detail_setting_title), trackParams);
                break;
            case R.id.tv_copy_invite_code:
                // Copies only once a profile is loaded and a context exists; otherwise the tap
                // does nothing besides auto-tracking.
                if (ctx != null && profileModel != null) {
                    ClipboardUtils.copy(ctx, profileModel.getInviteCode());
                    ToastUtils.show(ctx, getString(R.string.copy_invite_code_success));
                    HashMap<String, Object> trackParams3 = new HashMap<>();
                    trackParams3.put("page_title", pageTitle);
                    TrackHelper.track(getString(R.string.track_profile_detail_copy_invite_title), trackParams3);
                }
                break;
            case R.id.ivMedal:
                // Opens the medal center route for the profile's uid; the listener exists only
                // after a profile with a medal was bound.
                RouteBuilder builder = new RouteBuilder(getContext(), "/medal/center");
                builder.putString("uid", profileModel.getUid());
                RouteNavigator.openRoute(builder);

                TrackHelper.track(getString(R.string.track_element_medal_enter), pageTitle);
                // Sends queued analytics events right away instead of waiting for the next batch.
                SensorsDataAPI.sharedInstance().flush();
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Finishes the host activity; the close button is only visible when needReturn is set.
     */
    protected void close() {
        getActivity().finish();
    }

    /**
     * The tracking remark comes from MediaPool's follow state, while the toggle itself flips
     * profileModel's flag.
     */
    private void handleFollowClick() {
        if (profileModel == null) {
            return;
        }
        HashMap<String, Object> trackParams = new HashMap<>();
        trackParams.put("page_title", pageTitle);
        // 已经关注
        final boolean hasFollow = MediaPool.getInstance().isFollowed(profileModel.getUid());
        String remark = getString(!hasFollow ? R.string.track_remark_follow : R.string.track_remark_cancel_follow);
        trackParams.put("remarks", remark);
        TrackHelper.track(getString(R.string.track_element_follow_title), trackParams);

        FragmentActivity activity = getActivity();
        // Logged-out users go through the login route first, and the follow only happens if login
        // returns RESULT_OK.
        if (activity != null && !AccountManager.getInstance().isLoggedIn()) {
            // 未登录跳转登录页
            new CompassRequestBuilder(activity, MainRoutes.LOGIN)
                    .setResultCallback((requestCode, resultCode, intent) -> onFollowLoginResult(resultCode, intent))
                    .start();
        } else {
            toggleFollow(profileModel);
        }
    }

    /**
     * Reads the profileModel field at callback time, so a profile loaded during login is the one
     * toggled.
     */
    private void onFollowLoginResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            toggleFollow(profileModel);
        }
    }

    /**
     * Flips the local flag first, then broadcasts the change; the broadcast comes back through
     * onFollowStateChanged, which updates fans and the button.
     */
    private void toggleFollow(ProfileModel profileModel) {
        boolean follow = profileModel.isFollowed();
        profileModel.setFollowed(!follow);
        // The fans count is not touched here; it changes only when the broadcast returns through
        // onFollowStateChanged, so each toggle counts once.
        MediaPlayManager.getInstance().updateState(!follow, profileModel.getUid());
    }

    /**
     * The followed style needs both followed and a login, e.g. followed=true while logged out
     * shows the plain follow button.
     */
    private void updateFollowButton(boolean followed) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean hasLogin = AccountManager.getInstance().isLoggedIn();
        boolean followState = followed && hasLogin;
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText(getString(followState ? R.string.btn_followed : R.string.btn_follow));
        tvEdit.setBackground(followState ?
                ContextCompat.getDrawable(context, R.drawable.bg_followed_btn) :
                ContextCompat.getDrawable(context, R.drawable.bg_edit_btn));
        tvEdit.setTextColor(followState ?
                ContextCompat.getColor(context, R.color.main_pink) :
                ContextCompat.getColor(context, R.color.white));
        // Shows the stored fans string as is, so updateFollowState must write the new count before
        // calling this.
        tvFansNum.setText(profileModel.getFans());
    }

    /**
     * 修改资料
     */
    private void openEditProfile() {
        // Needs a loaded profile to prefill the edit screen; saved edits come back through
        // onProfileChange.
        if (profileModel == null) {
            return;
        }
        UpdateProfileInfoActivity.start(getActivity(), profileModel);
        HashMap<String, Object> trackParams = new HashMap<>();
        trackParams.put("page_title", pageTitle);
        TrackHelper.track(getString(R.string.track_profile_detail_update_title), trackParams);
    }

    /**
     * 修改资料回调
     */
    @Override
    public void onProfileChange(ProfileModel profileModel) {
        // Rebinds the whole header from the edited model; banners and tabs are left as they are.
        this.profileModel = profileModel;
        bindProfile(profileModel);
    }

    /**
     * 信息流详情入口，初始化用户信息
     */
    private void bindFeedInfo(FeedModel feedModel) {
        // Shows the feed author right away: no loading overlay, tabs hidden but keeping their
        // space, pager children removed, setting and invite hidden.
        rlLoading.setVisibility(View.GONE);
        tabLayout.setVisibility(View.INVISIBLE);
        viewPager.removeAllViews();
        ivSetting.setVisibility(View.INVISIBLE);
        rlInviteLayout.setVisibility(View.INVISIBLE);
        tvEdit.setVisibility(View.GONE);
        tvUserName.setText(feedModel.getUserName());
        //信息流入口,不展示该处的标签
        userTagView.setUserTag("");

        String lastCity = feedModel.getUserCity();
        if (StringUtils.isEmpty(lastCity)) {
            tvLocation.setVisibility(View.GONE);
            tvLocation.setText(lastCity);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(lastCity);
        }

        tvSignature.setText(StringUtils.isEmpty("") ? getString(R.string.signature_null_title) : "");
        // All four counters show 0 until the real profile arrives.
        tvFollowNum.setText(getString(R.string.num_value, 0));
        tvFansNum.setText(getString(R.string.num_value, 0));
        tvLikesNum.setText(getString(R.string.num_value, 0));
        tvPlayNum.setText(getString(R.string.num_value, 0));
        ImageLoader.loadAvatar(ivAvatar, feedModel.getUserAvatar());
        // The icon is male when isMale is true and female otherwise.
        if (feedModel.isMale()) {
            ivSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.male));
            ivSex.setVisibility(View.VISIBLE);
        } else if (!feedModel.isMale()) {
            ivSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.female));
            ivSex.setVisibility(View.VISIBLE);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        // Same rule as the full profile: a negative age hides the label.
        if (feedModel.getUserAge() < 0) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(getString(R.string.profile_age, feedModel.getUserAge()));
        }
        if (tvAge.getVisibility() == View.VISIBLE || ivSex.getVisibility() == View.VISIBLE) {
            llSexLayout.setVisibility(View.VISIBLE);
        } else {
            llSexLayout.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * 点赞和取消点赞的时候,修改对应tab的个数
     */
    private void updateTabCount(boolean isLike, String tabId) {
        if (role != ROLE_SELF) {
            return;
        }
        if (CollectionUtils.isEmpty(menuModels)) {
            return;
        }

        for (MenuModel menuModel : menuModels) {
            if (StringUtils.isEqual(tabId, menuModel.getId())) {
                TabLayout.Tab tab = tabLayout.getTabAt(menuModels.indexOf(menuModel));
                if (tab != null) {
                    // An unparsable count defaults to -1 for a like and 0 for an unlike, e.g. "5"
                    // liked gives 6, "0" unliked stays 0, and an unparsable count liked stays -1.
                    int originCount = NumberParser.parseIntOrDefault(menuModel.getCount(), isLike ? -1 : 0);
                    int newCount;
                    if (isLike && originCount > -1) {
                        newCount = originCount + 1;
                    } else if (!isLike && originCount > 0) {
                        newCount = originCount - 1;
                    } else {
                        newCount = originCount;
                    }
                    // Written back to the menu model so the next like or unlike starts from the
                    // new count.
                    menuModel.setCount(newCount + "");
                    tab.setText(menuModel.getName() + " " + menuModel.getCount());
                }
            }
        }
    }

    /**
     * pair.second tells like from unlike; the event targets the tab whose id is "like" and is
     * ignored for other users or while hidden.
     */
    private void onLikeChanged(Pair<String, Boolean> pair) {
        if (role != ROLE_SELF || isHidden()) {
            return;
        }
        updateTabCount(pair.second, "like");
    }

    /**
     * 关注/取消关注的回调
     *
     * @param followed    是否已经关注
     * @param actionEvent 当前操作的上下文信息
     */
    @Override
    public void onFollowStateChanged(boolean followed, MediaPlayState actionEvent) {
        // Needs a loaded profile and an event for this uid; follow changes for other users are
        // ignored.
        if (profileModel == null) {
            return;
        }
        if (actionEvent == null || !StringUtils.isEqual(actionEvent.getUserId(), uid)) {
            return;
        }
        updateFollowState(followed);
    }

    /**
     * 更新用户关注状态
     */
    private void updateFollowState(boolean hasFollow) {
        // Sets the flag, then moves the fans count one step, e.g. "10" with a follow gives "11";
        // an unparsable count counts from 0 and the result never goes below 0.
        profileModel.setFollowed(hasFollow);
        String fans = profileModel.getFans();
        int count = NumberParser.parseIntOrDefault(fans, 0);
        if (profileModel.isFollowed()) {
            count++;
        } else {
            count--;
        }
        count = count < 0 ? 0 : count;
        profileModel.setFans(count + "");
        updateFollowButton(hasFollow);
    }

    @Override
    public void onBannerClick(Object o, View view, int pos) {
        onBannerItemClick((BannerItem) o, view, pos);
    }

    public void onBannerItemClick(BannerItem item, View view, int pos) {
        // Navigates to the item's link and tracks an event named "banner_" followed by that link.
        RouteNavigator.navigate(getActivity(), item.getLinkUrl());
        HashMap<String, Object> trackParams = new HashMap<>();
        trackParams.put("page_title", pageTitle);
        TrackHelper.track("banner_" + item.getLinkUrl(), trackParams);
    }

    @Override
    protected String getDefaultRefer() {
        return "ProfileDetailFragment";
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new ProfilePresenter(this)};
    }

    @Override
    public void onProfileDetailLoaded(ProfileData profileDetailModel) {
        bindProfileDetail(profileDetailModel);
    }

    @Override
    public void onLoadFailed() {

    }
}
