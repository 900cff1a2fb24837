/*
 * Shows one gift group from the shared GiftCache as a tab of gifts. The group is chosen by a
 * label: newInstance stores it in the arguments, onCreate reads it back and fails fast when it is
 * absent, and loadGifts looks it up in GiftCache and returns the group's children. StoreAdapter
 * renders each gift as a row with thumbnail, level, name and an optional heart badge, reusing
 * recycled rows through a view holder.
 */
package com.albevo.sdk.app.live.gift.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.GiftFragment;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.GroupInfo;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class GiftStoreFragment extends GiftFragment {

    private static final String ARG_LABEL = "label";
    private String label;

    /**
     * The label is not checked here; a null or empty label only fails later in onCreate.
     */
    public static GiftStoreFragment newInstance(String label) {
        Bundle args = new Bundle();
        GiftStoreFragment fragment = new GiftStoreFragment();
        args.putString(ARG_LABEL, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GiftAdapter createAdapter(List<LiveGiftPackage> list) {
        return new StoreAdapter(list);
    }

    @Override
    public List<LiveGiftPackage> loadGifts() {
        GiftCache giftCache = GiftCache.getInstance();
        GroupInfo info = giftCache.getGift(label);
        if (info == null) {
            // Returns null, not an empty list, when the cache has no group under this label.
            return null;
        }
        return info.getChildren();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Throws with "need label" when the fragment was created without arguments; an empty label
        // fails the same way below.
        Objects.requireNonNull(args, "need label");
        label = args.getString(ARG_LABEL);
        if (StringUtils.isEmpty(label)) {
            throw new NullPointerException("need label");
        }
    }

    class StoreAdapter extends GiftAdapter {
        StoreAdapter(List<LiveGiftPackage> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemHolder holder;
            // Views are looked up once per inflated row; recycled rows fetch the same holder from
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gift_item, parent, false);
                holder = new GiftItemHolder();
                holder.thumbView = convertView.findViewById(R.id.thumb);
                holder.nameView = convertView.findViewById(R.id.name);
                holder.priceView = convertView.findViewById(R.id.price);
                holder.heartView = convertView.findViewById(R.id.heart);
                convertView.setTag(holder);
            } else {
                holder = (GiftItemHolder) convertView.getTag();
            }
            LiveGiftPackage info = items.get(position);
            ImageLoader.load(holder.thumbView, info.getSimpleImg());
            // The price field shows the gift's level as plain text.
            holder.priceView.setText(String.valueOf(info.getLevel()));
            holder.nameView.setText(info.getName());
            String heart = info.getHeart();
            // The heart badge is hidden when there is no heart value or when roomType is 3.
            if (StringUtils.isEmpty(heart) || roomType == 3) {
                holder.heartView.setVisibility(View.GONE);
            } else {
                holder.heartView.setVisibility(View.VISIBLE);
                // A heart value containing the minus sign string gets the reduce background and is
                // shown unchanged; any other value gets the increase background and is passed
                // through the gift_heart format string, so "5" becomes that format filled with
                // "5".
                boolean minus = heart.contains(getString(R.string.gift_minus_sign));
                holder.heartView.setBackgroundResource(minus ? R.drawable.gift_heart_reduce_background : R.drawable.gift_heart_increase_background);
                heart = minus ? heart : getString(R.string.gift_heart, heart);
                holder.heartView.setText(heart);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView skips findViewById for recycled rows.
     */
    static class GiftItemHolder {
        ImageView thumbView;
        TextView nameView;
        TextView priceView;
        TextView heartView;
    }

}
