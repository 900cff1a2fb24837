/*
 * Builds the bottom bar from TABS, keeping only tabs whose page class can be loaded. selectTab
 * switches pages, creating each page once and afterwards only showing or hiding it by its tag.
 * Each switch posts the tab's change event, and the static current reference lets
 * refreshAfterEnter and refreshAfterLeave post it again for the tab on screen. The message tab's
 * badge follows the unread total posted as "conversationsUpdated", and the selected tag is saved
 * and restored across recreation.
 */
package com.albevo.sdk.app.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.LiveInvitationManager;
import com.albevo.sdk.app.signature.constants.RoomEventNames;
import com.albevo.sdk.app.uicore.WorkActivity;
import com.lanrenex.base.livemirror.LiveMirror;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部标签栏切换直播、K歌、动态、匹配、消息、我的。切到前四个标签时发出对应的
 * liveChangeTab* 事件（标签页据此刷新），消息标签显示会话未读数。
 */
public class LiveIndexActivity extends WorkActivity implements TabIndicatorView.TabChangeListener {

    private static final String TAG = "LiveIndexActivity";

    /**
     * Tab tags double as fragment tags, tab indicator items and the payload of the change events.
     */
    public static final String TAB_LIVE = "live";
    public static final String TAB_KTV = "ktv";
    public static final String TAB_DYNAMIC = "dynamic";
    public static final String TAB_MATCH = "match";
    public static final String TAB_MSG = "msg";
    public static final String TAB_MINE = "mine";

    private static final String KEY_CURRENT_TAB = "current_tab";

    /** 标签：标签名、标题、页面类名、切到该标签时发出的事件（没有为 null） */
    private static final class Tab {
        final String tag;
        final int title;
        final String fragmentClass;
        final String changeEvent;

        Tab(String tag, int title, String fragmentClass, String changeEvent) {
            this.tag = tag;
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.changeEvent = changeEvent;
        }
    }

    /**
     * Pages are named by class-name strings and loaded by reflection, so a page missing from the
     * build drops its tab instead of failing. This order is the bar's order, and the first
     * available tab is the default.
     */
    private static final Tab[] TABS = {
            new Tab(TAB_LIVE, R.string.main_tab_live,
                    "com.albevo.sdk.app.live.home.synthesize.KyLiveSynthesizeFragmentV2", RoomEventNames.LIVE_CHANGE_TAB_LIVE),
            new Tab(TAB_KTV, R.string.main_tab_ktv,
                    "com.albevo.sdk.app.karaok.home.HomeKaraokFragment", RoomEventNames.LIVE_CHANGE_TAB_KTV),
            new Tab(TAB_DYNAMIC, R.string.main_tab_dynamic,
                    "com.albevo.sdk.app.ui.community.fragment.UserMainDynamicFragment", RoomEventNames.LIVE_CHANGE_TAB_DYNAMIC),
            new Tab(TAB_MATCH, R.string.main_tab_match,
                    "com.albevo.sdk.app.ui.match.fragment.UserMainMatchFragment", RoomEventNames.LIVE_CHANGE_TAB_MATCH),
            new Tab(TAB_MSG, R.string.main_tab_msg,
                    "com.albevo.sdk.app.ui.chat.ConversationFragment", null),
            new Tab(TAB_MINE, R.string.main_tab_mine,
                    "com.albevo.sdk.app.ui.profile.ProfileFragment", null),
    };

    /** 当前显示的首页；进出房间座位后据此刷新 */
    private static WeakReference<LiveIndexActivity> current = new WeakReference<>(null);

    private TabIndicatorView tabIndicator;
    /**
     * Only the tabs that passed isPageAvailable, in TABS order; findTab and selectTab look only
     * here.
     */
    private final List<Tab> tabs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_index);
        tabIndicator = findViewById(R.id.tabIndicator);
        for (Tab tab : TABS) {
            // A tab whose page is not in this build is left off the bar.
            if (isPageAvailable(tab)) {
                tabs.add(tab);
                tabIndicator.addTab(getString(tab.title), R.drawable.ic_main_tab, tab.tag);
            } else {
                Log.w(TAG, "page not in the build: " + tab.fragmentClass);
            }
        }
        tabIndicator.setTabChangeListener(this);
        current = new WeakReference<>(this);
        // A null count is shown as 0 unread on the message tab.
        LiveMirror.getInstance().observeSticky(this, "conversationsUpdated", Integer.class,
                count -> tabIndicator.updateUnreadCount(TAB_MSG, count == null ? 0 : count));
        // A saved tag that no longer matches an available tab is still passed on, and selectTab
        // ignores it, leaving no page selected.
        String tag = savedInstanceState == null ? null : savedInstanceState.getString(KEY_CURRENT_TAB);
        if (tag == null && !tabs.isEmpty()) {
            tag = tabs.get(0).tag;
        }
        if (tag != null) {
            // After recreation the pages come back in the FragmentManager under their tags, so
            // selectTab shows the restored page instead of adding another.
            selectTab(tag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CURRENT_TAB, tabIndicator.getCurrentItem());
    }

    @Override
    public boolean canSelectTab(String old, String tag) {
        // Refusing the current tag keeps a repeat tap from posting the change event again.
        if (tag == null || tag.equals(old)) {
            return false;
        }
        selectTab(tag);
        return true;
    }

    /** 切到标签 tag：显示它的页面（首次切到时创建），隐藏其他页面，并发出该标签的事件 */
    public void selectTab(String tag) {
        // An unknown or dropped tag changes nothing.
        Tab target = findTab(tag);
        if (target == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Tab tab : tabs) {
            Fragment fragment = fm.findFragmentByTag(tab.tag);
            if (tab == target) {
                if (fragment == null) {
                    // Created only on the first switch to this tab, through the FragmentFactory
                    // from the class name. Later switches only show it, so the page keeps its
                    // state.
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), tab.fragmentClass);
                    transaction.add(R.id.flMainContent, fragment, tab.tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Committed at once so the page exists before its event is posted below, and without an
        // exception if state was already saved.
        transaction.commitNowAllowingStateLoss();
        tabIndicator.setCurrentItem(tag);
        LiveInvitationManager.getInstance().setCurrentPage(tag);
        postChangeEvent(target);
    }

    public String getCurrentTab() {
        return tabIndicator.getCurrentItem();
    }

    /** 全屏：隐藏底部标签栏（匹配页播放匹配动画时） */
    public void showFullScreen() {
        tabIndicator.setVisibility(View.GONE);
    }

    /**
     * Shows the bar again after showFullScreen.
     */
    public void showNormalScreen() {
        tabIndicator.setVisibility(View.VISIBLE);
    }

    /** 进入座位后刷新当前标签页 */
    public static void refreshAfterEnter() {
        refreshCurrentTab();
    }

    /** 离开座位后刷新当前标签页 */
    public static void refreshAfterLeave() {
        refreshCurrentTab();
    }

    /**
     * Reposts the change event of the tab on screen. It does nothing when no index screen is alive
     * or the screen is finishing, and the message and mine tabs have no event to post.
     */
    private static void refreshCurrentTab() {
        LiveIndexActivity activity = current.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Tab tab = activity.findTab(activity.getCurrentTab());
        if (tab != null) {
            activity.postChangeEvent(tab);
        }
    }

    private void postChangeEvent(Tab tab) {
        if (tab.changeEvent != null) {
            // The tab's tag is the payload.
            LiveMirror.getInstance().post(tab.changeEvent, tab.tag);
        }
    }

    private Tab findTab(String tag) {
        for (Tab tab : tabs) {
            if (tab.tag.equals(tag)) {
                return tab;
            }
        }
        return null;
    }

    private boolean isPageAvailable(Tab tab) {
        try {
            // Passing false loads the class without running its static initializers; a class that
            // is found but is not a Fragment is rejected too.
            return Fragment.class.isAssignableFrom(Class.forName(tab.fragmentClass, false, getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older instance destroyed after a newer one
        // was created leaves the newer reference alone.
        if (current.get() == this) {
            current.clear();
        }
    }
}
