/*
 * Builds the beauty bottom dialog: a strip of four tab titles over a ViewPager holding three
 * BeautySelectSubFragment pages. onCreateView caches the indicator, pager and reset button.
 * onViewCreated then wires the pager adapter, a CommonNavigator tab strip and ViewPagerHelper so
 * the strip and pager follow each other. onStart styles the dialog window. The reset button posts
 * the current page index on "resetCurrentBeautyConfig", and the sub-page of that type resets
 * itself.
 */
package com.albevo.live.video.ui.anchor.beauty;

import android.app.Dialog;
import android.content.Context;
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

import com.melvovo.lib.indicator.MagicIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.albevo.live.R;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.base.core.bus.EventBus;
import shared.base.utils.collection.ListUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import shared.indicator.core.helper.ViewPagerHelper;
import shared.indicator.core.helper.navigator.common.abs.NavigatorAdapter;
import shared.indicator.core.helper.navigator.common.abs.NavigatorIndicator;
import shared.indicator.core.helper.navigator.common.abs.NavigatorTitle;
import shared.player.app.ui.context.AppContextHolder;
import shared.player.app.ui.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜选择弹窗
 */
public class BeautySelectFragment extends BottomDialogMVPFragment {

    /**
     * Tab titles by index. Indices 0 to 2 match the pager pages and the TYPE_ constants of
     * BeautySelectSubFragment, while index 3 has no page. The tab strip and getPageTitle both read
     * this array, so reordering it changes which title sits over which page.
     */
    public static int[] TAB_TITLE_RES_IDS = new int[]{R.string.beauty_beauty, R.string.beauty_plastic, R.string.beauty_filter, R.string.beauty_sticker};

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView resetButton;
    public static BeautySelectFragment newInstance() {
        return new BeautySelectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_beauty_select, container, false);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        resetButton = view.findViewById(R.id.reset);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling runs only when both the dialog and its window exist and the fragment is
        // attached. SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing or panning the
        // sheet.
        if (getDialog() != null && getActivity() != null) {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null && getContext() != null) {
                Window window = dialog.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                //设置动画
                window.setWindowAnimations(R.style.BottomAnimation);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = getGravity();
                //设置背景透明度
                layoutParams.dimAmount = 0.1F;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the pages to this dialog rather than to the hosting
        // activity.
        BeautyPagerAdapter beautyPagerAdapter = new BeautyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(beautyPagerAdapter);

        // The dp sizes are converted once and captured by the anonymous adapter, which reuses them
        // for the indicator it builds. The round radius equals the line height, which gives the
        // line rounded ends.
        int navigatorIndicatorHeight = DensityUtils.dpToPx(2F);
        int navigatorIndicatorWidth = DensityUtils.dpToPx(40F);
        int navigatorNormalColor = Color.parseColor("#FF30E4E5");

        NavigatorAdapter navigatorAdapter = new NavigatorAdapter() {

            @SensorsDataInstrumented
            private void onTabClick(int index, View v) {
                // With four titles the bound is 3. Taps on index 0, 1 or 2 move the pager there
                // (for example, 2 shows the filter page), and index 3 falls to the else branch.
                if (index < TAB_TITLE_RES_IDS.length - 1) {
                    getViewPager(BeautySelectFragment.this).setCurrentItem(index);
                } else {
                    // the last tab opens the sticker dialog instead of a page
                    StickerFragment.newInstance().showDialog(BeautySelectFragment.this.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public int getCount() {
                return TAB_TITLE_RES_IDS.length;
            }

            @Override
            public NavigatorTitle getTitleView(Context context, int index) {
                // Normal and selected colors are both white, so only the line indicator marks the
                // selected tab.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setTextSize(14F);
                titleView.setText(TAB_TITLE_RES_IDS[index]);
                titleView.setOnClickListener(v -> {
                    onTabClick(index, v);
                });
                return titleView;
            }

            @Override
            public NavigatorIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(navigatorNormalColor);
                indicator.setLineWidth(navigatorIndicatorWidth);
                indicator.setLineHeight(navigatorIndicatorHeight);
                indicator.setRoundRadius(navigatorIndicatorHeight);
                indicator.setYOffset(navigatorIndicatorHeight);
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode is on here but off in the sticker dialog, which gives its titles a minimum
        // width and a left padding instead.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        resetButton.setOnClickListener(this::onResetClick);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        // The reset type is the current pager index, which works only while page positions equal
        // the TYPE_ values. On the filter page, for example, 2 is posted and only the filter
        // sub-page resets. A position with no matching case posts nothing.
        switch(viewPager.getCurrentItem()) {
            case BeautySelectSubFragment.TYPE_BEAUTY:
                EventBus.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_BEAUTY);
                break;
            case BeautySelectSubFragment.TYPE_PLASTIC:
                EventBus.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_PLASTIC);
                break;
            case BeautySelectSubFragment.TYPE_FILTER:
                EventBus.getInstance().post("resetCurrentBeautyConfig", BeautySelectSubFragment.TYPE_FILTER);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean enableCustomStyle() {
        return true;
    }

    @Override
    public BasePresenter[] createPresenters() {
        return null;
    }

    /**
     * Static accessor the anonymous navigator adapter uses to reach the pager.
     */
    public static ViewPager getViewPager(BeautySelectFragment fragment) {
        return fragment.viewPager;
    }

    /**
     * Holds the three sub-pages, created in TYPE_ order in the constructor so that position equals
     * type. FragmentPagerAdapter asks getItem only for positions whose fragment the manager does
     * not already hold. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page.
     */
    public static class BeautyPagerAdapter extends FragmentPagerAdapter {

        public List<BeautySelectSubFragment> fragments;

        public BeautyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_BEAUTY));
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_PLASTIC));
            fragments.add(BeautySelectSubFragment.newInstance(BeautySelectSubFragment.TYPE_FILTER));
        }

        @Override
        public int getCount() {
            return ListUtils.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The adapter holds no context of its own, so titles are resolved through
            // AppContextHolder. Position indexes the same array as the tab strip.
            return AppContextHolder.getContext().getString(TAB_TITLE_RES_IDS[position]);
        }
    }
}
