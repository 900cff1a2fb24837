/*
 * Runs the system settings screen: fixed views for logout, version, developer entry and feedback,
 * plus a list of setting items that SettingsPresenter loads and hands back through onCallback.
 * Item taps are tracked and then routed by link or child menu. A "setting_function" bus event
 * clears the size shown on the matching item. The activity registers as an account listener in
 * initViews and unregisters in onDestroy, and an accountLogout callback toasts, reopens home with
 * a cleared stack and finishes this screen.
 */
package com.albevo.player.v2.ui.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import anet.channel.GlobalAppRuntimeInfo;

import com.melvovo.lib.widget.ItemView;
import com.albevo.sdk.app.widget.recyclerview.OneRecyclerView;
import com.albevo.player.R;
import com.albevo.player.UserConfig;
import com.albevo.sdk.app.ui.dialog.CommonDialog;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.live.player.v2.common.manager.account.LoginListener;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceManager;
import com.albevo.live.player.v2.common.manager.advice.AdviceModel;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.third.track.user.UserTrackHelper;
import com.albevo.player.v2.ui.common.ToolbarActivity;
import com.albevo.player.v2.ui.feedback.FeedbackActivity;
import com.albevo.player.v2.ui.profile.setting.adapter.SettingAdapter;
import com.albevo.player.v2.ui.profile.setting.presenter.SettingView;
import com.albevo.player.v2.ui.profile.setting.presenter.SettingsPresenter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.live.player.v2.utils.AppVersion;
import com.albevo.player.v2.utils.ContactUtils;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Summary:系统设置
 */
public class SettingsActivity extends ToolbarActivity
    implements View.OnClickListener, LoginListener, SettingView {

    /**
     * Created in initViews before settings are loaded, so onCallback and clearItemSize always find
     * it set.
     */
    private SettingAdapter adapter;

    /**
     * Counter only reset by resetClickCount; nothing in this class increments it.
     */
    private int click = 0;
    private View devWrapper;

    /**
     * Stays null when AdviceManager has no advice or no logout entry, which is why onClick checks
     * it.
     */
    private AdviceModel.FeedBackModel feedBackModel;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The one presenter is later fetched by class in loadSettings.
        return new MvpPresenter[]{new SettingsPresenter(this)};
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        findViewById(R.id.btn_logout).setOnClickListener(this);
        ItemView item = findViewById(R.id.item_version);
        item.setOnlyRightText("v" + AppVersion.getVersionName());
        item.setOnClickListener(this);
        findViewById(R.id.go_dev).setOnClickListener(this);
        devWrapper = findViewById(R.id.dev_wraper);


        TextView feedBack = findViewById(R.id.feedBack);
        if (AdviceManager.getInstance().getAdvice() != null) {
            feedBackModel = AdviceManager.getInstance().getAdvice().getLogout();
        }
        // The label is built only when a number exists: the text, then the number in bold feedback
        // colour; otherwise the view is hidden.
        if (feedBackModel != null && StringUtils.isNotEmpty(feedBackModel.getNumber())) {
            SpanUtils.with(feedBack)
                .append(feedBackModel.getText())
                .append(feedBackModel.getNumber())
                .setForegroundColor(ContextCompat.getColor(this, R.color.feedback_num_tip))
                .setBold()
                .create();
            feedBack.setOnClickListener(this);
        } else {
            feedBack.setVisibility(View.GONE);
        }
        //新反馈
        findViewById(R.id.feedBackNew).setOnClickListener(this);

        //反馈入口始终隐藏
        feedBack.setVisibility(View.GONE);

        adapter = new SettingAdapter(this);
        // Every list tap goes to handleSettingClick, which tracks first and then navigates.
        adapter.setItemClickListener(item1 -> handleSettingClick(item1));
        OneRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        //清除对应设置项显示的大小
        LiveMirrorBus.getInstance().observe(this, "setting_function", String.class, s -> {
            // The bus delivers a setting name, and clearItemSize blanks the size on the item with
            // that name.
            clearItemSize(s);
        });

        //监听账号状态变化
        AccountManager.getInstance().addListener(this);

        // Runs last so the adapter already exists when results reach onCallback.
        loadSettings();
    }

    /**
     * Trace: the timing-stop item is tracked under track_element_local_setting with the profile
     * page title, the clear-cache item is not tracked, and any other item is tracked by its own
     * name with the settings page title; the local click shadows the field.
     */
    private void handleSettingClick(SettingModel item) {
        // 主要埋点
        HashMap<String, Object> event = new HashMap<>();
        String click = item.getName();
        if (StringUtils.isEqual(getString(R.string.local_setting_timing_stop), click)) {
            event.put("page_title", getString(R.string.track_profile_page_title));
        } else {
            event.put("page_title", getString(R.string.track_setting_page_title));
        }
        if (!StringUtils.isEqual(getString(R.string.local_setting_clear_cache), click)) {
            if (StringUtils.isEqual(getString(R.string.local_setting_timing_stop), click)) {
                click = getString(R.string.track_element_local_setting);
            }
            TrackHelper.track(click, event);
        }

        // A link takes priority; a feedback route opens FeedbackActivity directly, and other links
        // use the generic navigator. With no link, a non-empty child menu opens /settings/child
        // with the whole item as the "menu" extra, and an item with neither only gets tracked.
        if (StringUtils.isNotEmpty(item.getLink())) {
            if (RouteNavigator.isSameRoute(item.getLink(), "/setting/feedback")) {
                startActivity(FeedbackActivity.getIntent(this, getString(R.string.track_setting_page_title)));
            } else {
                RouteNavigator.navigate(this, item.getLink());
            }
        } else {
            if (CollectionUtils.isNotEmpty(item.getChildMenu())) {
                RouteBuilder builder = new RouteBuilder(this, "/settings/child");
                builder.putExtra("menu", item);
                RouteNavigator.openRoute(builder);
            }
        }
    }

    /**
     * Stops at the first item whose name matches, so a later item with the same name keeps its
     * size; an empty or null list does nothing.
     */
    private void clearItemSize(String name) {
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getItems())) {
            for (SettingModel item : adapter.getItems()) {
                if (item != null && StringUtils.isEqual(name, item.getName())) {
                    // 数据清空，重置后，把老数据清空
                    item.setSize(null);
                    // Refreshes only that row rather than the whole list.
                    adapter.notifyItemChanged(adapter.getItems().indexOf(item));
                    return;
                }
            }
        }
    }

    private void loadSettings() {
        SettingsPresenter presenter = findPresenter(SettingsPresenter.class);
        // The loaded list arrives through onCallback, which replaces the adapter contents.
        presenter.loadSettings();
    }

    private void doShowToastText(String text) {
        ToastUtils.show(this, text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Logout here only starts the session sync and clears local user data; leaving the
                // screen happens later in accountLogout.
                AccountManager.getInstance().syncSession(true);
                UserTrackHelper.updateUserId(GlobalAppRuntimeInfo.getContext(), "");
                doShowToastText(getString(R.string.logout_account_ing));
                UserConfig.clear(this);
                break;
            case R.id.item_version:
                // No action, but the click is still tracked after the switch.
                break;
            case R.id.feedBack:
                if (feedBackModel != null) {
                    ContactUtils.contact(this, feedBackModel.getNumber(), feedBackModel.getLink());
                }
                // 继续执行下一分支
            case R.id.feedBackNew:
                // Reached from both feedback views, so a tap on the old feedback view contacts the
                // number first and then also shows the destroy-account dialog.
                showDestroyAccountDialog();
                break;
            case R.id.go_dev:
                RouteNavigator.navigate(this, "/live/dev");
                break;
            default:
                break;
        }
        // Runs for every click, including the version item and unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void resetClickCount() {
        click = 0;
    }

    /**
     * Shows the destroy-account confirmation; only confirm acts.
     */
    private void showDestroyAccountDialog() {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitleText(getString(R.string.dialog_destroy_account_title));
        dialog.setCancelText(getString(R.string.dialog_cancel));
        dialog.setConfirmText(getString(R.string.dialog_ok));
        // Confirm calls logout() rather than syncSession, then does the same cleanup as the logout
        // button.
        dialog.setOnConfirmClick(v -> {
                AccountManager.getInstance().logout();
                UserTrackHelper.updateUserId(GlobalAppRuntimeInfo.getContext(), "");
                doShowToastText(getString(R.string.destroy_account_ing));
                UserConfig.clear(SettingsActivity.this);
        });
        dialog.show(getSupportFragmentManager(), "destroy_account");
    }

    /**
     * 账号登录成功
     */
    @Override
    public void accountLogin() {

    }

    @Override
    public void loginCancel() {

    }

    /**
     * 账号登出
     */
    @Override
    public void accountLogout(boolean fromLogout) {
        // true selects the destroy-account message and false the logout message.
        int stringResId = fromLogout ? R.string.destroy_account_success : R.string.logout_account_success;
        doShowToastText(getString(stringResId));
        // 返回首页
        RouteBuilder builder = new RouteBuilder(this, "/home");
        // CLEAR_TOP reuses an existing home screen and closes the activities above it, so the
        // settings stack is not left behind.
        builder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RouteNavigator.openRoute(builder);
        // Skips finish when the activity is already closing, for example if this callback arrives
        // during teardown.
        if (!isDestroyed() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener in initViews so AccountManager does not keep calling a destroyed
        // activity.
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onCallback(List<SettingModel> list) {
        adapter.setItems(list);
    }

}
