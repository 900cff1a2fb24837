/*
 * Shows the medal center of the user whose uid arrives in the UID extra, either from getIntent or
 * from the /medal/center route. onCreate looks up the views and asks MedalPresenter to load that
 * user's medals; the presenter reports back through onModeling, onModel and onModelFail, and
 * onModel fills the header, the per-level counts, the medal grid and the banner. Tapping a medal
 * either asks the presenter for its detail, answered by onDetailing, onDetail or onDetailFail, or
 * opens MedalDetailDialog at once. Whether the signed-in user owns the page decides the visible
 * controls, the tracked page name and whether details are fetched.
 */
package com.albevo.player.v2.ui.profile.medal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.player.R;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.player.v2.business.user.model.MedalBannerModel;
import com.albevo.player.v2.business.user.model.MedalModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.data.store.ConfigSp;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.third.track.TrackPage;
import com.albevo.player.v2.ui.common.ToolbarActivity;
import com.albevo.player.v2.ui.profile.medal.presenter.MedalPresenter;
import com.albevo.player.v2.ui.profile.medal.presenter.MedalView;
import com.albevo.player.v2.ui.profile.medal.dialog.MedalDetailDialog;
import com.albevo.player.v2.ui.profile.medal.dialog.MedalGuideDialog;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.app.widget.banner.Banner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章中心页
 */
@Angle(locations = "/medal/center")
public class MedalCenterActivity extends ToolbarActivity implements TrackPage, MedalView {

    /**
     * Intent extra key carrying the uid of the medal owner; set by getIntent and by the route
     * built in onWatchMineClick.
     */
    public static final String UID = "uid";

    private TextView topText;
    private TextView watchMineButton;
    private TextView flauntButton;
    private ImageView avatar;
    private TextView nickname;
    private TextView medalSum;
    private TextView bronzeCount;
    private TextView silverCount;
    private TextView goldCount;
    private View medalCountLayout;
    private View rewardRuleLayout;
    private View bannerLayout;
    private Banner banner;
    private RecyclerView medalList;
    private ImageView emptyIcon;
    private TextView ruleDetail;

    private MedalAdapter medalAdapter;
    /**
     * Owner uid read from the intent in onCreate; reused for reloads, for the owner checks and as
     * the uid set on medal details.
     */
    private String uid;

    @Override
    public int initLayout() {
        return R.layout.activity_medal_center;
    }

    @Override
    protected boolean isNestedLayout() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyColor(getResources().getColor(R.color.f3f3f3_color));
        uid = getIntent().getStringExtra(UID);

        // When the owner opens the page, the guide dialog is switched off and the config store
        // records the visit; a visitor changes neither.
        if (AccountManager.getInstance().isLoggedIn()) {
            // 有登录，且是勋章所有者
            if (StringUtils.equals(uid, AccountManager.getInstance().getUserId())) {
                MedalGuideDialog.setShowGuide(false);
                ModuleManager.getInstance().get(ConfigSp.class).setMedalCenterEntered();
            }
        }
        topText = findViewById(R.id.tvTop);
        watchMineButton = findViewById(R.id.tvWatchMyMedals);
        watchMineButton.setOnClickListener(v -> onWatchMineClick(v));
        flauntButton = findViewById(R.id.tvFlauntMyMedals);
        flauntButton.setOnClickListener(v -> onFlauntClick(v));
        avatar = findViewById(R.id.ivAvatar);

        nickname = findViewById(R.id.tvNickname);
        medalSum = findViewById(R.id.tvMedalSum);
        bronzeCount = findViewById(R.id.tvMedalBronzeCount);
        silverCount = findViewById(R.id.tvMedalSilverCount);
        goldCount = findViewById(R.id.tvMedalGoldCount);
        medalCountLayout = findViewById(R.id.rlMedalCount);
        rewardRuleLayout = findViewById(R.id.llRewardRule);
        bannerLayout = findViewById(R.id.rlBanner);
        banner = findViewById(R.id.bannerMedal);
        banner.setRoundCorner(DensityUtils.dp2px(6.0F));
        banner.setOnBannerClickListener((item, view, position) -> onBannerClick(item, view, position));

        medalList = findViewById(R.id.rvMedalDetail);
        emptyIcon = findViewById(R.id.ivMedalEmpty);
        ruleDetail = findViewById(R.id.tvRuleDetail);

        errorView.setBackgroundColor(Color.WHITE);

        // Loading starts only after every view is bound, because onModel writes to these fields.
        MedalCenterActivity.this.findPresenter(MedalPresenter.class).loadMedals(uid);
    }

    //查看我的勋章
    private void onWatchMineClick(View v) {
        // Opens the signed-in user's own medal center through the /medal/center route, or the
        // login route when nobody is signed in; the click is tracked either way.
        String uid = null;
        if (AccountManager.getInstance().isLoggedIn()) {
            uid = AccountManager.getInstance().getUserId();
        }
        if (uid != null) {
            RouteBuilder builder = new RouteBuilder(this, "/medal/center");
            builder.withString(UID, uid);
            RouteNavigator.openRoute(builder);
        } else {
            RouteNavigator.navigate(this, "/login");
        }

        TrackHelper.track(getString(R.string.track_element_medal_watch_mine), getTrackName());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //去炫耀
    private void onFlauntClick(View v) {
        // Only tracking happens here; onModel hides this button for every viewer.
        trackShareClick();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBannerClick(Object item, View v, int position) {
        if (item instanceof MedalBannerModel) {
            // Only MedalBannerModel items carry a link to follow; the banner click is tracked for
            // any item.
            RouteNavigator.navigate(this, ((MedalBannerModel) item).getLink());
        }
        TrackHelper.track(getString(R.string.track_element_medal_banner), getTrackName());
    }

    private void trackShareClick() {
        TrackHelper.track(getString(R.string.track_element_medal_share), getTrackName());
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.medal_center);
    }

    @Override
    public void onRefreshClick() {
        // Retries the same load as onCreate with the uid from the intent.
        MedalCenterActivity.this.findPresenter(MedalPresenter.class).loadMedals(uid);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new MedalPresenter(this)};
    }

    @Override
    public void onModeling() {
        showLoading();
    }

    @Override
    public void onModel(MedalModel model) {
        hideLoading();
        topText.setText(model.getTopText());
        ImageLoader.loadCircle(avatar, model.getAvatar());
        nickname.setText(model.getNickname());
        // The headline total is the sum of the three levels; for example, 4 bronze, 2 silver and 1
        // gold give 7.
        int count = model.getBronzeCount() + model.getSilverCount() + model.getGoldCount();
        medalSum.setText(getString(R.string.medal_sum, count));
        goldCount.setText(formatMedalCount(model.getGoldCount()));
        silverCount.setText(formatMedalCount(model.getSilverCount()));
        bronzeCount.setText(formatMedalCount(model.getBronzeCount()));
        medalCountLayout.setVisibility(View.VISIBLE);
        // The listener is set on each model delivery, replacing the previous one.
        medalCountLayout.setOnClickListener(v -> onMedalCountClick(v));
        ruleDetail.setText(model.getRuleDetail());
        // With no medals the empty icon shows and no new adapter is attached.
        emptyIcon.setVisibility(CollectionUtils.isNotEmpty(model.getMedals()) ? View.GONE : View.VISIBLE);
        if (CollectionUtils.isNotEmpty(model.getMedals())) {
            medalAdapter = new MedalAdapter(this, model.getMedals()) {
                @Override
                protected void onItemClick(View v, MedalModel.Medal item, int position) {
                    // A detail is fetched from the presenter only when the medal has none yet and
                    // the viewer owns the page; in every other case the dialog opens with whatever
                    // detail the medal already holds, which may be null.
                    if (item.getDetail() == null && AccountManager.getInstance().isLoggedIn() && StringUtils.equals(uid, AccountManager.getInstance().getUserId())) {
                        MedalCenterActivity.this.findPresenter(MedalPresenter.class).loadDetail(item);
                    } else {
                        onDetail(item);
                    }
                    // The tracked label joins title and level with a dash, so a title with level 2
                    // becomes the title followed by "-2".
                    TrackHelper.trackItemClick(getTrackName(), getString(R.string.track_element_medal_wall), item.getTitle() + "-" + item.getLevel(), (FeedModel) null);

                }
            };
            medalList.setAdapter(medalAdapter);
        }

        // The owner sees the reward rules and neither button; anyone else, signed out included,
        // sees only the button leading to their own medals. The flaunt button is hidden in both
        // cases.
        if (AccountManager.getInstance().isLoggedIn() && StringUtils.equals(model.getUid(), AccountManager.getInstance().getUserId())) {  //登录且是自己
            rewardRuleLayout.setVisibility(View.VISIBLE);
            flauntButton.setVisibility(View.GONE);
            watchMineButton.setVisibility(View.GONE);
        } else {    //没登录或者不是自己
            rewardRuleLayout.setVisibility(View.GONE);
            flauntButton.setVisibility(View.GONE);
            watchMineButton.setVisibility(View.VISIBLE);
        }

        List<MedalBannerModel> bannerData = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(model.getBanners())) {
            for (MedalModel.MedalBannerItem bannerItem : model.getBanners()) {
                bannerData.add(new MedalBannerModel(bannerItem));
            }
        }
        // The banner still receives the empty list when there are no banner items, with its area
        // hidden.
        bannerLayout.setVisibility(CollectionUtils.isEmpty(bannerData) ? View.GONE : View.VISIBLE);
        banner.setBannerItems(bannerData);
    }

    private void onMedalCountClick(View v) {
        TrackHelper.track(getString(R.string.track_element_medal_statistics), getTrackName());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onModelFail(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public void onDetailing() {
        showLoading();
    }

    @Override
    public void onDetail(MedalModel.Medal model) {
        hideLoading();
        // The page uid is stamped onto the detail before the dialog gets it; a medal without a
        // detail is shown as is.
        if (model.getDetail() != null) {
            model.getDetail().setUid(uid);
        }
        MedalDetailDialog dialog = new MedalDetailDialog(this, model, getTrackName());
        dialog.show();
    }

    @Override
    public void onDetailFail(Throwable throwable) {
        // Loading is hidden and the failure message is shown as a toast, leaving the page content
        // in place.
        hideLoading();
        showToastText(throwable.getMessage());
    }

    private CharSequence formatMedalCount(int count) {
        String text = getString(R.string.medal_count, count);
        SpannableString spannableString = new SpannableString(text);
        // Everything after the number's digits is scaled to about 0.42 of the text size, assuming
        // the formatted string starts with the count; for 12 the span runs from index 2 to the
        // end.
        spannableString.setSpan(new RelativeSizeSpan(0.41666666F), String.valueOf(count).length(), spannableString.length(), 0);
        return spannableString;
    }

    @Override
    public String getTrackName() {
        // The owner test mirrors the one in onCreate, so the tracked page name depends on whether
        // the viewer owns this uid.
        if (AccountManager.getInstance().isLoggedIn() && StringUtils.equals(uid, AccountManager.getInstance().getUserId())) {
            return getString(R.string.track_page_medal_center_my);
        }
        return getString(R.string.track_page_medal_center_others);
    }

    /**
     * Builds the explicit intent for this activity; uid becomes the UID extra read in onCreate.
     */
    public static Intent getIntent(Context context, String uid) {
        Intent intent = new Intent(context, MedalCenterActivity.class);
        intent.putExtra(UID, uid);
        return intent;
    }
}
