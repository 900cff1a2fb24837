/*
 * Hosts two LiveFunctionContentFragment pages, a normal one and a video one, in a pager built in
 * code. It opens on the video page and exposes that page to callers. The room type comes from the
 * fragment arguments, decides whether the pager can be swiped and is passed to both pages. Calls
 * from outside are forwarded to the video page and do nothing while it is not yet set.
 */
package com.albevo.sdk.app.trtc.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.ViewPaperDisableScroll;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动内容fragment
 *
 */
public class LiveFunctionFragment extends MVPFragment {

    private static final String ROOM_TYPE_KEY = "roomType";
    private ViewPaperDisableScroll viewPager;
    /**
     * Stays null until onViewCreated, which is why every forwarding method checks for null.
     */
    private LiveFunctionContentFragment contentFragment;
    private int roomType;

    public static LiveFunctionFragment newInstance(int roomType) {
        LiveFunctionFragment fragment = new LiveFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROOM_TYPE_KEY, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public RoomMvpView getContentFragment() {
        return contentFragment;
    }

    public void setGiftSource(String giftSource) {
        if (contentFragment != null) {
            contentFragment.setGiftSource(giftSource);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPager = new ViewPaperDisableScroll(getContext());
        // A fixed resource id gives the code-built pager a stable identity across recreation of
        // this fragment.
        viewPager.setId(R.id.liveFunctionViewPager);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to 1; with no arguments at all, roomType stays 0.
            roomType = getArguments().getInt(ROOM_TYPE_KEY, 1);
        }
        // Swiping is disabled for every room type except 3.
        viewPager.setDisableScroll(roomType != 3);
        List<Fragment> list = new ArrayList<>();
        list.add(LiveFunctionContentFragment.newInstance(roomType, LiveFunctionContentFragment.CONTENT_TYPE_NORMAL));
        contentFragment = LiveFunctionContentFragment.newInstance(roomType, LiveFunctionContentFragment.CONTENT_TYPE_VIDEO);
        list.add(contentFragment);

        LimitFragmentAdapter2 adapter = new LimitFragmentAdapter2(list, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // After a restore the pager uses the restored page fragment, so keep that one.
        adapter.startUpdate(viewPager);
        // Following the pager adapter contract, instantiateItem is wrapped in startUpdate and
        // finishUpdate. Index 1 is the video page added second.
        contentFragment = (LiveFunctionContentFragment) adapter.instantiateItem(viewPager, 1);
        adapter.finishUpdate(viewPager);
        // list.size() - 1 is 1, the video page; false skips the scroll animation.
        viewPager.setCurrentItem(list.size() - 1, false);
    }

    public void removePkPanel() {
        if (contentFragment != null) {
            contentFragment.removePkPanel();
        }
    }

    public void notifyContent() {
        if (contentFragment != null) {
            contentFragment.show();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // This fragment has no presenters of its own.
        return null;
    }
}
