/*
 * Shows the sticker panel as a bottom dialog, with one tab per sticker category taken from
 * RoomConfigModel. onCreate loads the category list, onCreateView binds the views and the back and
 * reset buttons, onViewCreated builds the pager from that list, and onStart styles the window.
 * Reset clears the applied sticker in StickerResource, clears the live LiveBeautyContext sticker
 * and removes the saved store value, then posts "resetStickerConfig".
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galravan.appbase.resource.StickerResource;
import com.albevo.live.R;
import com.albevo.live.beauty.config.BeautyConfigStore;
import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RecyclerTabLayout;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸面板，按贴纸分类展示tab
 */
public class StickerFragment extends BottomDialogMVPFragment {

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    // tab栏
    private RecyclerTabLayout tabLayout;
    // tab栏内容
    private ViewPager viewPager;

    // 数据源
    private List<RoomConfigModel.LevelModel> stickers;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is loaded in onCreate so it exists before onViewCreated builds the adapter. It
        // is read once per fragment instance and not refreshed later.
        stickers = RoomConfigModel.getInstance().getPasterCategories();
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Back only closes this panel. dismissAllowingStateLoss avoids the exception that a normal
        // dismiss throws after the state has been saved.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        tabLayout = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);

        view.findViewById(R.id.back).setOnClickListener(view1 -> { onBackClick(view1); });
        view.findViewById(R.id.reset).setOnClickListener(view1 -> {
            // Reset runs in this order: clear the chosen sticker, clear any sticker in the live
            // beauty context, clear the saved item, then post the event with an empty string as
            // payload.
            StickerResource.INSTANCE.use(null);
            LiveBeautyContext liveBeautyContext = LiveBeautyContext.INSTANCE;
            // The null check skips clear() when sticker() returns null.
            if (liveBeautyContext.sticker() != null) {
                liveBeautyContext.sticker().clear();
            }
            BeautyConfigStore beautyConfigStore = ModuleManager.getInstance().getService(BeautyConfigStore.class);
            beautyConfigStore.setStickerItem(null);
            LiveMirror.getInstance().post("resetStickerConfig", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Uses the same window styling as the beauty panel: no keyboard resize, bottom animation,
        // gravity from getDialogGravity() and a light 0.1 dim. Styling is skipped if any of these
        // four checks fails.
        if (dialog == null || getActivity() == null || dialog.getWindow() == null || getContext() == null) {
            return;
        }

        Window window = dialog.getWindow();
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
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), stickers);
        viewPager.setAdapter(adapter);
        int srcColor = Color.parseColor("#FF30E4E5");
        tabLayout.setIndicatorColor(srcColor);
        tabLayout.setUpWithViewPager(viewPager);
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
     * Builds one StickerSubFragment per category, once, in the constructor; tab titles come
     * straight from each category's label.
     */
    static class StickerPagerAdapter extends FragmentPagerAdapter {
        List<StickerSubFragment> fragments;
        // tab数据源
        List<RoomConfigModel.LevelModel> stickers;

        public StickerPagerAdapter(@NonNull FragmentManager fm, List<RoomConfigModel.LevelModel> stickers) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            this.stickers = stickers;
            // There is one page per sticker category, keyed by its id. A null list throws here,
            // while an empty list gives a pager with no pages.
            for(RoomConfigModel.LevelModel model : stickers) {
                fragments.add(StickerSubFragment.newInstance(model.getId()));
            }
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the same page instances that the constructor built.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the label from the category list kept alongside the pages; both lists share
            // one index, so position 0 is the first category.
            return stickers.get(position).getLabel();
        }
    }

}
