/*
 * Shows search results in two tabs, users and rooms, each a LiveSearchAbsFragment child inside a
 * ViewPager with a tab strip. The keyword comes from the arguments for the first search and later
 * from updateKeyword, which passes it to every child. The child list lives as long as the
 * fragment, so rebuilding the view reuses the same children.
 */
package com.albevo.sdk.app.live.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RecyclerTabLayout;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter;
import com.albevo.sdk.basic.utils.NetworkUtils;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveResultFragment extends MVPFragment {

    private static final String KEY_WORD = "key_word";
    private List<Fragment> fragments;
    private String keyword;
    private List<String> titles;
    private ViewPager viewPager;

    private void bindViews(View root) {
        RecyclerTabLayout resultIndicator = root.findViewById(R.id.resultIndicator);
        viewPager = root.findViewById(R.id.resultViewPager);
        // The children are created only on the first view; later views reuse them. titles and
        // fragments must stay in the same order because the adapter pairs them by index.
        if (fragments.isEmpty()) {
            titles.add(getString(R.string.live_search_user));
            titles.add(getString(R.string.live_search_room));
            fragments.add(LiveSearchUserFragment.newInstance(keyword));
            fragments.add(LiveSearchRoomFragment.newInstance(keyword));
        }
        resultIndicator.setIndicatorColor(Color.parseColor("#30E4E5"));
        LimitFragmentAdapter adapter = new LimitFragmentAdapter(fragments, titles, this.getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeping as many offscreen pages as there are tabs stops the ViewPager from destroying a
        // child's view, which would make its search calls return early.
        viewPager.setOffscreenPageLimit(CollectionUtils.size(titles));
        // Index 1 is the room tab, so results open on rooms.
        viewPager.setCurrentItem(1);
        resultIndicator.setUpWithViewPager(viewPager);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    public static LiveResultFragment newInstance(String keyword) {
        LiveResultFragment resultFragment = new LiveResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyword);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    public void updateKeyword(String keyword) {
        // Ignored when there is no view, because the child list belongs to a view that has not
        // been built yet.
        if (!isViewAlive()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NetworkUtils.hideSoftInput(activity);
        }
        for (Fragment fragment : fragments) {
            ((LiveSearchAbsFragment) fragment).search(keyword);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so they survive view recreation and the
        // empty check in bindViews works.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(KEY_WORD);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            NetworkUtils.hideSoftInput(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.result_fragment_sdk, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

}
