/*
 * Shows the beauty panel as a bottom dialog: a tab strip over a pager with three
 * BeautySelectSubFragment pages (beauty, plastic, filter), plus a sticker button and a reset
 * button. onCreateView binds the views, onViewCreated wires the adapter, tabs and listeners, and
 * onStart styles the dialog window. Reset acts on whichever page is current: it writes the
 * defaults to BeautyConfigStore and to the matching resource, then posts
 * "resetCurrentBeautyConfig" with the page type so that page reloads its list. Pager positions
 * must equal the TYPE_ constants, since reset switches on getCurrentItem().
 */
package com.albevo.live.video.anchor.beauty;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.BeautyResource;
import com.galravan.appbase.resource.FilterResource;
import com.galravan.appbase.resource.PlasticResource;
import com.albevo.live.R;
import com.albevo.live.beauty.config.BeautyConfigStore;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RecyclerTabLayout;
import com.albevo.sdk.basic.utils.AppContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 美颜面板bottomSheet，包含美颜tab、美型tab、滤镜tab、贴纸入口
 */
public class BeautySelectFragment extends BottomDialogMVPFragment {

    /**
     * Returns a panel with no arguments; all setup happens in the view lifecycle methods below.
     */
    public static BeautySelectFragment newInstance() {
        return new BeautySelectFragment();
    }

    // tab栏
    private RecyclerTabLayout tabLayout;
    // tab栏内容
    private ViewPager viewPager;
    // 恢复默认
    private TextView resetButton;
    // 贴纸入口
    private TextView stickerButton;

    /**
     * Title string ids indexed by pager position: 0 beauty, 1 plastic, 2 filter, matching the
     * adapter's page order. The adapter builds three pages, so the pager asks for titles only at
     * positions 0 to 2.
     */
    static int[] tabTitles = new int[] {
            R.string.beauty_beauty,
            R.string.beauty_plastic,
            R.string.beauty_filter,
            R.string.beauty_sticker
    };

    // 恢复默认：将当前tab的配置重置为默认值，保存后通知对应子页面刷新
    @SensorsDataInstrumented
    private void onResetClick(BeautyConfigStore beautyConfigStore, View view) {
        // The current page index is used directly as the tab type; for example, position 2 selects
        // the filter case. Any other position falls to default, and then only the click is
        // tracked.
        int position = viewPager.getCurrentItem();
        switch (position) {
            case BeautySelectSubFragment.TYPE_BEAUTY: {
                List<BaseConfigItem> items = BeautyResource.getDefaultItems();
                // The defaults are saved first, then made the live list, then announced. setItems
                // must run before the post, because the receiving page reloads from
                // BeautyResource.getItems() when the post arrives.
                beautyConfigStore.setBeautyItems(items);
                BeautyResource.setItems(items);
                // 美颜items更改，回调全部重置
                LiveMirror.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_BEAUTY);
                break;
            }
            case BeautySelectSubFragment.TYPE_PLASTIC: {
                List<BaseConfigItem> items = PlasticResource.getDefaultItems();
                beautyConfigStore.setPlasticItems(items);
                PlasticResource.setItems(items);
                LiveMirror.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_PLASTIC);
                break;
            }
            case BeautySelectSubFragment.TYPE_FILTER: {
                List<BaseConfigItem> items = FilterResource.getDefaultItems();
                // The filter reset also saves level 0 along with the default items.
                beautyConfigStore.setFilterItems(items, 0);
                FilterResource.setItems(items);
                LiveMirror.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_FILTER);
                break;
            }
            default:
                break;
        }
        // The click is tracked for every position, including one that matches no tab.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The superclass view is not used; this fragment returns its own layout and sets the four
        // view fields that onViewCreated relies on.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_beauty_select, container, false);
        tabLayout = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        resetButton = view.findViewById(R.id.reset);
        stickerButton = view.findViewById(R.id.sticker);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If the dialog, activity, window or context is missing, styling is skipped and the window
        // keeps its default attributes.
        if (dialog == null || getActivity() == null || dialog.getWindow() == null || getContext() == null) {
            return;
        }

        Window window = dialog.getWindow();
        // The panel does not resize when the keyboard shows, slides in with the bottom animation,
        // sits at getDialogGravity() and dims the content behind it only lightly (0.1).
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getDialogGravity();
        params.dimAmount = 0.1f;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @androidx.annotation.Nullable
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化viewpager， tablayout
        BeautySelectPagerAdapter adapter = new BeautySelectPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        int srcColor = Color.parseColor("#FF30E4E5");
        tabLayout.setIndicatorColor(srcColor);
        tabLayout.setUpWithViewPager(viewPager);

        // onclick
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the sticker panel as a separate dialog; this panel is not dismissed here.
                StickerFragment.newInstance().showDialog(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 获取美颜配置存储，用于恢复默认
        // The store is fetched once here and captured by the reset listener, so every reset click
        // writes to this same instance.
        BeautyConfigStore beautyConfigStore = ModuleManager.getInstance().getService(BeautyConfigStore.class);

        // The clicked view is passed through so the reset can report it to click tracking.
        resetButton.setOnClickListener(view1 -> { onResetClick(beautyConfigStore, view1); });
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Tapping outside the panel cancels it.
        return true;
    }

    /**
     * Builds the three pages once, in TYPE_BEAUTY, TYPE_PLASTIC, TYPE_FILTER order, and returns
     * the same instances on every getItem call.
     */
    static class BeautySelectPagerAdapter extends FragmentPagerAdapter {
        List<BeautySelectSubFragment> fragments;

        public BeautySelectPagerAdapter(@NonNull FragmentManager fm) {
            // 这个参数：if behavior = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current fragment will be in the Lifecycle.State#RESUMED state. All other fragments are capped at Lifecycle.State#STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_BEAUTY));
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_PLASTIC));
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_FILTER));
        }

        @Override
        public int getCount() {
            // This is 3 as the constructor builds it.
            return CollectionUtils.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the application context for the title string, so titles do not depend on this
            // dialog being attached.
            return AppContext.getContext().getString(tabTitles[position]);
        }

        // 不销毁子页面，切换tab时保留其状态
        @Override
        public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
        }
    }

}
