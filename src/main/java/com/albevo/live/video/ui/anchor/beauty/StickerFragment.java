/*
 * Shows the sticker bottom dialog: a tab strip of sticker groups above a ViewPager with one
 * StickerSubFragment per group. onCreate fetches the groups from AccountManager2. onViewCreated
 * builds both the pager adapter and the tab adapter from that same list, so tabs and pages line up
 * by index. The back button only dismisses this dialog. The reset button clears the sticker from
 * StickerResource and LiveBeautyContext, then posts "resetStickerConfig".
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galravan.appbase.resource.StickerResource;
import com.melvovo.lib.indicator.MagicIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator;
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.albevo.live.R;
import com.albevo.livebeauty.LiveBeautyContext;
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
import shared.player.app.ui.mvp.presenter.BasePresenter;
import shared.player.live.beauty.sticker.AccountManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸选择弹窗
 */
public class StickerFragment extends BottomDialogMVPFragment {
    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    /**
     * Sticker groups in display order, loaded once in onCreate; index i is both tab i and page i.
     */
    private List<AccountManager2.StickerInfo> stickers;

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    /**
     * Returns a raw List, so callers cast each element to StickerInfo, as getTitleView does.
     */
    public static List getStickers(StickerFragment fragment) {
        return fragment.stickers;
    }

    public static ViewPager getViewPager(StickerFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onCreate runs before onViewCreated, which hands the list to the
        // pager adapter and the tab adapter.
        stickers = AccountManager2.getInstance().getStickerGroups();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        view.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        view.findViewById(R.id.reset).setOnClickListener(v -> {
            // The stored sticker resource is set to null and the beauty context drops its sticker
            // before listeners hear "resetStickerConfig". The dialog stays open afterwards.
            StickerResource.INSTANCE.use(null);
            LiveBeautyContext.INSTANCE.sticker().clear();
            EventBus.getInstance().post("resetStickerConfig", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same guarded window setup as BeautySelectFragment: no keyboard adjustment, the
        // bottom animation, gravity from getGravity() and a 0.1 dim.
        if (getDialog() != null && getActivity() != null) {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null && getContext() != null) {
                Window window = dialog.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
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
        // Both adapters read the same list object, so the tab count and the page count follow the
        // same groups.
        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), stickers);
        viewPager.setAdapter(pagerAdapter);

        final int navigatorIndicatorHeight = DensityUtils.dpToPx(2F);
        final int navigatorIndicatorWidth = DensityUtils.dpToPx(40F);
        final int navigatorNormalColor = Color.parseColor("#FF30E4E5");

        NavigatorAdapter navigatorAdapter = new NavigatorAdapter() {
            @Override
            public int getCount() {
                return ListUtils.size(getStickers(StickerFragment.this));
            }

            @Override
            public NavigatorTitle getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setTextSize(14F);
                titleView.setText(((AccountManager2.StickerInfo) getStickers(StickerFragment.this).get(index)).getName());
                titleView.setOnClickListener(v -> {
                    // Unlike the beauty dialog, every tab here has a page, so a tap always just
                    // selects the page at that index.
                    getViewPager(StickerFragment.this).setCurrentItem(index);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // The 60 dp minimum width keeps short group names from making narrow tabs. With
                // adjust mode off below, each title keeps its own width instead of sharing the
                // strip.
                titleView.setMinWidth(DensityUtils.dpToPx(60F));
                return titleView;
            }

            @Override
            public NavigatorIndicator getIndicator(Context context) {
                // The indicator is styled like the beauty dialog's, using the same dp sizes
                // captured as finals.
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
        commonNavigator.setAdjustMode(false);
        commonNavigator.setLeftPadding(DensityUtils.dpToPx(10F));
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Only this dialog is dismissed; the beauty dialog that opened it stays as it was.
     */
    @SensorsDataInstrumented
    private void onBackClick(@NonNull View view) {
        dismissAllowingStateLoss();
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
     * Builds one StickerSubFragment per group in list order, passing only the group id. Titles
     * come straight from the group list, so position p yields the page and title of the same
     * group. Only the current page is resumed.
     */
    public static class StickerPagerAdapter extends FragmentPagerAdapter {
        public List<StickerSubFragment> subFragments;

        public List<AccountManager2.StickerInfo> stickerItems;

        public StickerPagerAdapter(@NonNull FragmentManager fm, List<AccountManager2.StickerInfo> stickerItems) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            subFragments = new ArrayList<>();
            this.stickerItems = stickerItems;
            for (AccountManager2.StickerInfo stickerItem : stickerItems) {
                subFragments.add(StickerSubFragment.newInstance(stickerItem.getId()));
            }
        }

        @Override
        public int getCount() {
            return ListUtils.size(subFragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return subFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return stickerItems.get(position).getName();
        }
    }
}
