/*
 * Builds a two-page pager of LiveFunctionContentFragment instances for the room type taken from
 * its arguments, and exposes the second page as the LiveFunctionView that other code uses.
 * onCreateView creates the pager in code and onViewCreated fills it. Until onViewCreated has run,
 * getPresenter returns null and refreshContent and resetContent do nothing.
 */
package com.albevo.live.trtc.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovo.lib.widget.viewpager.LimitFragmentAdapter2;
import com.albevo.live.R;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.albevo.player.widget.ViewPaperDisableScroll;

import lib.app.live.business.room.ui.presenter.LiveFunctionView;
import lib.app.player.uicore.mvp.base.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class LiveFunctionFragment extends MVPFragment {
    private static final String ROOM_TYPE_KEY = "roomType";
    private ViewPaperDisableScroll viewPager;
    private int roomType;
    /**
     * After onViewCreated this is the second page the pager actually shows. After a restore it may
     * not be the instance built earlier in that method.
     */
    private LiveFunctionContentFragment contentFragment;

    public static LiveFunctionFragment newInstance(int roomType) {
        LiveFunctionFragment fragment = new LiveFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LiveFunctionView getPresenter() {
        return contentFragment;
    }

    /**
     * Forwards to pauseActive on the second page.
     */
    public void refreshContent() {
        if (contentFragment != null) {
            contentFragment.pauseActive();
        }
    }

    /**
     * Forwards to resumeActive on the second page.
     */
    public void resetContent() {
        if (contentFragment != null) {
            contentFragment.resumeActive();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPager = new ViewPaperDisableScroll(getContext());
        // View state saving needs an id, so the pager gets a fixed one.
        viewPager.setId(R.id.liveFunctionViewPager);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to 1; with no arguments at all, roomType stays 0.
            roomType = getArguments().getInt(ROOM_TYPE_KEY, 1);
        }
        // 禁用触摸翻页
        viewPager.setDisableScroll(roomType != 3);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LiveFunctionContentFragment.newInstance(roomType, 1));
        contentFragment = LiveFunctionContentFragment.newInstance(roomType, 2);
        fragments.add(contentFragment);
        LimitFragmentAdapter2 pagerAdapter = new LimitFragmentAdapter2(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // After a restore the pager uses the restored page fragment, so keep that one.
        pagerAdapter.startUpdate(viewPager);
        contentFragment = (LiveFunctionContentFragment) pagerAdapter.instantiateItem(viewPager, 1);
        pagerAdapter.finishUpdate(viewPager);
        // With two fragments this is index 1, so the pager opens on the second page without
        // animation.
        viewPager.setCurrentItem(fragments.size() - 1, false);
    }

    @Override
    public MvpPresenter[] createPresenters() {
        return null;
    }
}
