/*
 * Shows another user's profile page. The uid comes from the fragment arguments or from
 * reloadWithUid, ProfileRequestPresenter loads the profile and reports back through
 * onProfileLoaded or onLoadFailed, and the header, follow and report buttons are bound from that
 * result. A follow click is a local toggle: it flips the loaded profile's followed flag and
 * announces the change through FeedActionManager. While its view exists, the fragment is
 * registered as a listener and redraws the button when an event for its uid arrives. Logged-out
 * users are sent to the login route first, and the toggle runs only after a successful result.
 */
package com.albevo.player.v2.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.melvovo.lib.route.RoutePaths;
import com.albevo.player.R;
import com.albevo.player.kyframework.compass.CompassRouter;
import com.albevo.player.v2.business.media.follow.FollowChangeEvent;
import com.albevo.player.v2.business.media.follow.FollowManagerHolder;
import com.albevo.player.v2.business.media.follow.action.FeedActionManager;
import com.albevo.player.v2.business.media.follow.action.FollowChangeListener;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.player.v2.business.user.model.ProfileDetailModel;
import com.albevo.player.v2.business.user.model.ProfileModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.follow.FollowPresenter;
import com.albevo.player.v2.ui.follow.ReportCallback;
import com.albevo.player.v2.ui.modules.dynamic.profile.ProfileDynamicFragment;
import com.albevo.player.v2.ui.profile.presenter.ProfileRequestCallback;
import com.albevo.player.v2.ui.profile.presenter.ProfileRequestPresenter;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.ActivityRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作者以外的档案页面
 */
public class OtherProfileFragment extends BaseProfileFragment implements FollowChangeListener, ReportCallback, ProfileRequestCallback {
    /**
     * Argument key that both factory methods write and onCreate reads back into uid.
     */
    public static final String UID_ARG = "uid";
    private ImageView backButton;
    private ImageView reportButton;
    private TextView followButton;
    private String uid;

    /**
     * The uid goes into the arguments rather than straight into the field, so it survives fragment
     * recreation; onCreate copies it into uid.
     */
    public static OtherProfileFragment newInstance(String uid) {
        OtherProfileFragment fragment = new OtherProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UID_ARG, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores a null uid under the same key, so onCreate leaves uid null until reloadWithUid
     * assigns one.
     */
    public static OtherProfileFragment refreshCurrentFragment() {
        OtherProfileFragment fragment = new OtherProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UID_ARG, null);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getString(UID_ARG);
        }
        // pageTitle is the page name sent with the tracking calls in onClick and trackTabSelected.
        pageTitle = getString(R.string.track_other_profile_page_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_profile;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three views are looked up on the view returned by the base class, so that layout
        // must contain these ids; the fragment itself is the click listener and dispatches in
        // onClick.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = superView.findViewById(R.id.ivProfileBack);
        reportButton = superView.findViewById(R.id.ivProfileReport);
        followButton = superView.findViewById(R.id.tvFollow);
        backButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        return superView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and removing in onDestroyView ties follow events to the lifetime of
        // followButton, so the fragment is not kept as a listener after its views are gone.
        FeedActionManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FeedActionManager.getInstance().removeListener(this);
    }

    @Override
    TextView[] getHeaderTexts() {
        return new TextView[0];
    }

    @Override
    ImageView[] getHeaderIcons() {
        // Only the back and report icons are returned as header icons, and the method above
        // returns no header texts; the follow button is not included.
        return new ImageView[]{backButton, reportButton};
    }

    @Override
    protected void onHeaderScrolled() {
        // Scrolling the header re-requests the same uid's profile, which comes back through
        // onProfileLoaded.
        getPresenter(ProfileRequestPresenter.class).requestProfile(uid);
    }

    @Override
    protected boolean showsStats() {
        // Stats are shown only when someone is logged in and the logged-in uid equals the viewed
        // uid; a logged-out viewer always gets false.
        if (AccountManager.getInstance().isLoggedIn()) {
            return StringUtils.equals(AccountManager.getInstance().getUserModel().getUid(), uid);
        }
        return false;
    }

    @Override
    protected void onMenusLoaded(List<MenuModel> menus) {
        // Replaces the tab list with one ProfileDynamicFragment per menu, in menu order; every
        // fragment gets the same arguments, so the menus only decide how many tabs exist.
        fragments = new ArrayList<>();
        for (MenuModel menu : menus) {
            ProfileDynamicFragment fragment = ProfileDynamicFragment.newInstance(false, uid);
            fragments.add(fragment);
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new ProfileRequestPresenter(this),
                new FollowPresenter(this)
        };
    }

    @Override
    public void onProfileLoaded(ProfileDetailModel profile) {
        // Here profile is the detail-model parameter, while this.profile is the base-class
        // ProfileModel field that the follow state is read from after showProfile has run; menus
        // are set up even when showProfile returns false.
        setupMenus(profile.getMenus());
        if (showProfile(profile.getProfile())) {
            //绑定关注按钮状态
            boolean loggedIn = AccountManager.getInstance().isLoggedIn();
            // The followed style needs a logged-in viewer; a logged-out viewer always sees the
            // unfollowed style.
            boolean bindFollowed = this.profile.isFollowed() && loggedIn;
            if (loggedIn) {
                // Viewing one's own uid hides follow and report: logged-in uid "A" viewing uid "A"
                // gives GONE, viewing uid "B" gives VISIBLE.
                boolean isCenter = StringUtils.equals(AccountManager.getInstance().getUserModel().getUid(), uid);
                //登录用户的档案页
                int visible = isCenter ? View.GONE : View.VISIBLE;
                followButton.setVisibility(visible);
                reportButton.setVisibility(visible);
            } else {
                //未登录用户
                followButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
            }
            updateFollowButton(bindFollowed);
        }

        // Live entries are bound whatever showProfile returned.
        bindLiveEntries(profile.getLiveEntries());
    }

    private void updateFollowButton(boolean followed) {
        int background;
        int text;
        int color;
        if (followed) {
            background = R.drawable.bg_profile_followed;
            text = R.string.btn_followed;
            color = Color.parseColor("#B3FFFFFF");
        } else {
            background = R.drawable.bg_profile_follow;
            text = R.string.btn_follow;
            color = Color.WHITE;
        }
        Drawable drawable = null;
        if (!followed) {
            // Only the unfollowed state has the add icon; setBounds is required because
            // setCompoundDrawables draws with the drawable's current bounds, which start out
            // empty.
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_profile_add_follow);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        followButton.setText(text);
        followButton.setTextColor(color);
        followButton.setBackgroundResource(background);
        // Passing null in the followed state clears an add icon left over from an earlier
        // unfollowed bind.
        followButton.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // Only BusinessException messages are shown, through the application context; other
        // failures stay silent here, whereas showErrorToast falls back to a no-connection message.
        if (throwable instanceof BusinessException) {
            ToastUtils.showApp(AppContextHolder.get(), throwable.getMessage());
        }
    }

    @Override
    public void showErrorToast(Throwable throwable) {
        if (throwable instanceof BusinessException) {
            ToastUtils.show(getContext(), throwable.getMessage());
        } else {
            ToastUtils.show(getContext(), R.string.net_no_connect);
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and after the switch every click is reported to the
        // analytics SDK.
        super.onClick(v);
        FragmentActivity activity = getActivity();
        switch (v.getId()) {
            case R.id.ivProfileBack:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.ivProfileReport:
                //举报用户
                if (StringUtils.isNotEmpty(uid)) {
                    reportProfile();
                }
                break;
            case R.id.tvFollow:
                //关注
                if (profile == null) {
                    break;
                }
                HashMap<String, Object> followParams = new HashMap<>();
                followParams.put("page_title", pageTitle);
                // The tracking remark is chosen from FollowManagerHolder's state for the profile
                // uid, while the toggle below flips the profile's own followed flag.
                final boolean notFollowed = !FollowManagerHolder.getInstance().isFollowed(profile.getUid());
                followParams.put("remarks", getString(notFollowed ? R.string.track_remark_follow : R.string.track_remark_cancel_follow));
                TrackHelper.trackEvent(getString(R.string.track_element_follow_title), followParams);
                // Logged-out users go to the login route first; onLoginResult toggles only on
                // RESULT_OK, so a cancelled login leaves the follow state unchanged.
                if (activity != null && !AccountManager.getInstance().isLoggedIn()) {
                    CompassRouter.startForResult(activity, RoutePaths.LOGIN, this::onLoginResult);
                } else {
                    bindProfile(profile);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Applies the same toggle as a logged-in click, to the profile field as it is when the
            // result arrives.
            bindProfile(profile);
        }
    }

    private void reportProfile() {
        // Opens the report dialog route with reportType 1 and the viewed uid as reportCode.
        RouteBuilder routeBuilder = new RouteBuilder(this, "/dialog/report");
        routeBuilder.put("reportType", 1);
        routeBuilder.put("reportCode", uid);
        ActivityRouter.open(routeBuilder);
    }

    private void bindProfile(ProfileModel profile) {
        // Flips the flag on the given profile and announces the new value, e.g. followed true
        // becomes false and notifyFollowChanged(false, uid) is sent; the button is not touched
        // here but in userOnChanged.
        boolean oriFollowed = profile.isFollowed();
        profile.setFollowed(!oriFollowed);
        FeedActionManager.getInstance().notifyFollowChanged(!oriFollowed, profile.getUid());
    }

    @Override
    public void userOnChanged(boolean isFollowed, FollowChangeEvent event) {
        // Events are dropped until a profile has loaded, and also when no event object is given.
        if (profile == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // Only events whose uid equals the viewed uid update the button; events for other users
        // are ignored.
        if (StringUtils.equals(event.getUid(), uid)) {
            updateFollowButton(isFollowed);
        }
    }

    public void reloadWithUid(String uid) {
        // Reloading the uid already shown is skipped, but a null or empty uid always goes through
        // and resets the page.
        if (StringUtils.isNotEmpty(uid) && StringUtils.equals(uid, this.uid)) {
            return;
        }
        //展开到初始状态
        this.uid = uid;
        // Runs an empty detail model through onProfileLoaded to reset menus, header and buttons to
        // a blank state; the real data is requested later in onVisibilityChanged.
        ProfileDetailModel fakeModel = new ProfileDetailModel();
        fakeModel.setMenus(new ArrayList<>());
        ProfileModel profileModel = new ProfileModel();
        fakeModel.setProfile(profileModel);
        this.onProfileLoaded(fakeModel);
        // appBarLayout comes from the base class and may still be null, so it is expanded only
        // when present.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isFragmentVisible, boolean isFragmentResume) {
        super.onVisibilityChanged(isFragmentVisible, isFragmentResume);
        //判断档案页的uid是否变动, 变动则刷新
        if (isFragmentVisible && (profile == null || !StringUtils.equals(profile.getUid(), uid))) {
            getPresenter(ProfileRequestPresenter.class).requestProfile(uid);
        }
    }

    @Override
    public void trackTabSelected(int position) {
        // Positions above zero are used directly as the room id for the voice room route and as
        // the tracked value: position 5 opens roomId 5 and tracks "5". Zero or less tracks "0" and
        // shows a no-room toast.
        if (position > 0) {
            new RouteBuilder(this, "/live/voice").put("roomId", position).navigate();
            TrackHelper.trackElement(pageTitle, getString(R.string.track_element_others_room), 0, String.valueOf(position));
        } else {
            TrackHelper.trackElement(pageTitle, getString(R.string.track_element_others_room), 0, String.valueOf(0));
            ToastUtils.show(getContext(), R.string.other_profile_no_live_room);
        }
    }

    @Override
    public void onReportCallback() {
        ToastUtils.show(getContext(), R.string.report_success);
    }
}
