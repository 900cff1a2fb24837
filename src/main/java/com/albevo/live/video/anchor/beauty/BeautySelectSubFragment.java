/*
 * One page of the beauty panel, showing the item list for the type given in its arguments (beauty,
 * plastic or filter) in a BeautySelectView. When the user changes a value, the view's callback
 * saves that type's current items from its resource to BeautyConfigStore. The page also listens
 * for "resetCurrentBeautyConfig". When the posted type equals its own, it reloads the list from
 * the resource, which the parent panel's reset has already set to the defaults.
 */
package com.albevo.live.video.anchor.beauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.BeautyResource;
import com.galravan.appbase.resource.FilterResource;
import com.galravan.appbase.resource.PlasticResource;
import com.albevo.live.R;
import com.albevo.live.beauty.config.BeautyConfigStore;
import com.albevo.livebeauty.ui.BeautySelectView;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 美颜tab页内容，美颜、美型、滤镜各自维护一个list表
 */
public class BeautySelectSubFragment extends MVPFragment {

    // 美颜、美型、滤镜的type值，主要用于判断是哪个tab的fragment。
    public static final int TYPE_BEAUTY = 0;
    /**
     * These values are also the pager positions in the parent panel, so they must stay 0, 1, 2 in
     * tab order.
     */
    public static final int TYPE_PLASTIC = 1;
    public static final int TYPE_FILTER = 2;
    // 判断创建fragement的type值
    private static final String KEY_TYPE = "type";

    /**
     * The type is carried in the arguments Bundle, so it survives when the fragment is recreated;
     * onCreateView reads it back.
     */
    static BeautySelectSubFragment newInstance(int type) {
        Bundle args = new Bundle();
        BeautySelectSubFragment fragment = new BeautySelectSubFragment();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_beauty_select_sub, container, false);
        BeautySelectView beautySelectView = view.findViewById(R.id.beautySelectView);

        // The type read here is captured by both listeners below. A type other than the three
        // constants matches no case, so the view gets no items and the callback saves nothing.
        int type = this.getArguments().getInt(KEY_TYPE);
        switch (type) {
            case TYPE_BEAUTY:
                beautySelectView.setItems(BeautyResource.getItems());
                break;
            case TYPE_FILTER:
                // Each page shows the live item list, filled with defaults on first use, so the
                // selection it edits is the one saved below.
                beautySelectView.setItems(FilterResource.getItems());
                break;
            case TYPE_PLASTIC:
                beautySelectView.setItems(PlasticResource.getItems());
                break;
        }

        // The callback receives no data. It saves whatever the resource's list holds at that
        // moment, not anything passed from the view.
        beautySelectView.setBeautySelectCallback(() -> {
            // The store is looked up on every callback and is not cached.
            BeautyConfigStore beautyConfigStore = ModuleManager.getInstance().getService(BeautyConfigStore.class);
            // 按类型保存当前配置
            switch (type) {
                case TYPE_BEAUTY:
                    // 美颜
                    List<BaseConfigItem> items = BeautyResource.getItems();
                    // At five items or fewer the list is saved as it is. Above five, a HashMap
                    // keyed by display name keeps the first item for each name; for example, 7
                    // items with 2 repeated names save 5. The map keeps the original
                    // order of the items.
                    if (CollectionUtils.size(items) > 5) {
                        // 超过5条时按显示名去重，同名只保留第一项
                        HashMap<String, BaseConfigItem> map = new LinkedHashMap<>();
                        for (int i = 0; i < items.size(); i++) {
                            if (!map.containsKey(items.get(i).getDisplayName())) {
                                map.put(items.get(i).getDisplayName(), items.get(i));
                            }
                        }
                        beautyConfigStore.setBeautyItems(new ArrayList<>(map.values()));
                    } else {
                        beautyConfigStore.setBeautyItems(items);
                    }
                    break;
                case TYPE_PLASTIC:
                    // 美型
                    beautyConfigStore.setPlasticItems(PlasticResource.getItems());
                    break;
                case TYPE_FILTER:
                    // 滤镜
                    beautyConfigStore.setFilterItems(FilterResource.getItems(), FilterResource.getLevel());
                    break;
            }
        });

        // Every page receives each reset post; the type check below makes sure only the page of
        // the reset tab reloads.
        LiveMirror.getInstance().observe(this, "resetCurrentBeautyConfig", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(Integer resetType) {
                // resetType is unboxed for this comparison. The panel posts only the int TYPE_
                // constants, so a filter reset posts 2 and only the filter page reloads.
                if (resetType == type) {
                    switch (type) {
                        case TYPE_BEAUTY:
                            beautySelectView.setItems(BeautyResource.getItems());
                            break;
                        case TYPE_FILTER:
                            // After a reset, filter and plastic pages reload from getItems, which
                            // the reset has just replaced with the defaults.
                            beautySelectView.setItems(FilterResource.getItems());
                            break;
                        case TYPE_PLASTIC:
                            beautySelectView.setItems(PlasticResource.getItems());
                            break;
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
