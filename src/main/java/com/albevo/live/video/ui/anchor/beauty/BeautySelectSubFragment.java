/*
 * One page of the beauty dialog. The type stored in its arguments picks whether BeautySelectView
 * shows beauty, plastic or filter items. The page resets that view when a
 * "resetCurrentBeautyConfig" event carries its own type.
 */
package com.albevo.live.video.ui.anchor.beauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.albevo.live.R;
import com.albevo.livebeauty.ui.BeautySelectView;
import com.albevo.player.v2.uicore.mvp.MVPFragment;

import shared.base.core.bus.EventBus;
import shared.beauty.model.config.BeautyConfig;
import shared.beauty.model.config.FilterConfig;
import shared.beauty.model.config.PlasticConfig;
import shared.player.app.ui.mvp.presenter.BasePresenter;

/**
 * 美颜选择分组弹窗
 */
public class BeautySelectSubFragment extends MVPFragment {
    /**
     * These values double as pager positions in BeautySelectFragment and as the reset payload, so
     * they must stay 0, 1 and 2 in this order.
     */
    public static final int TYPE_BEAUTY = 0;
    public static final int TYPE_PLASTIC = 1;
    public static final int TYPE_FILTER = 2;

    private final static String ARG_TYPE = "type";

    /**
     * The type lives in the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static BeautySelectSubFragment newInstance(int type) {
        BeautySelectSubFragment fragment = new BeautySelectSubFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_beauty_select_sub, container, false);
        BeautySelectView beautySelectView = view.findViewById(R.id.beautySelectView);

        int type = getArguments().getInt(ARG_TYPE);
        // A type outside 0 to 2 matches no case and leaves the view without items.
        switch (type) {
            case TYPE_BEAUTY:
                beautySelectView.setItems(BeautyConfig.getItems());
                break;
            case TYPE_PLASTIC:
                beautySelectView.setItems(PlasticConfig.getItems());
                break;
            case TYPE_FILTER:
                beautySelectView.setItems(FilterConfig.getItems());
                break;
        }

        // Registered with this fragment as owner, the observer captures type and beautySelectView.
        // Every page receives each reset event and ignores the ones whose type differs, so a post
        // of 1 resets only the plastic page.
        EventBus.getInstance().observe(this, "resetCurrentBeautyConfig", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(Integer resetType) {
                if (resetType == type) {
                    beautySelectView.reset();
                }
            }
        });

        return view;
    }

    @Override
    public BasePresenter[] createPresenters() {
        return null;
    }
}
