/*
 * Shows one category of gifts inside the GiftFragment gift grid. newInstance stores a category
 * label in the arguments, and onCreate reads it back and checks it. getGiftList uses the label to
 * fetch that category's gifts from GiftManager. createAdapter supplies the adapter that draws each
 * gift cell: icon, name, price and an optional heart badge.
 */
package com.albevo.live.trtc.ui.gift.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.business.model.GiftCategory;
import com.albevo.live.business.model.GiftModel;
import com.albevo.live.trtc.ui.gift.GiftFragment;
import com.albevo.live.trtc.ui.gift.gift.GiftManager;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class GiftStoreFragment extends GiftFragment {

    private String label;

    private static final String LABEL_KEY = "label";

    /**
     * Use this factory rather than the constructor, because onCreate throws unless the arguments
     * carry a non-empty label.
     */
    public static GiftStoreFragment newInstance(String label) {
        GiftStoreFragment fragment = new GiftStoreFragment();
        Bundle args = new Bundle();
        args.putString(LABEL_KEY, label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Missing arguments and a null or empty label all end in a NullPointerException with the
        // same message.
        Objects.requireNonNull(bundle, "need label");
        label = bundle.getString(LABEL_KEY);
        if (StringUtils.isEmpty(label)) {
            throw new NullPointerException("need label");
        }
    }

    @Override
    public GiftFragment.GiftListAdapter createAdapter(List<GiftModel> giftData) {
        return new GiftStoreAdapter(giftData);
    }

    @Override
    public List<GiftModel> getGiftList() {
        // Returns null when GiftManager has no category for this label.
        GiftCategory category = GiftManager.getInstance().getCategory(label);
        return category == null ? null : category.getGifts();
    }

    class GiftStoreAdapter extends GiftFragment.GiftListAdapter {

        GiftStoreAdapter(List<GiftModel> giftData) {
            super(giftData);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GiftItemHolder holder;
            // Inflates a cell only when no view is being recycled; the holder kept in the tag
            // spares repeated findViewById calls.
            if (view == null) {
                view = inflater.inflate(R.layout.gift_item, viewGroup, false);
                holder = new GiftItemHolder();
                holder.thumbView = view.findViewById(R.id.thumb);
                holder.nameView = view.findViewById(R.id.name);
                holder.priceView = view.findViewById(R.id.price);
                holder.heartView = view.findViewById(R.id.heart);
                view.setTag(holder);
            } else {
                holder = (GiftItemHolder) view.getTag();
            }

            // giftList and inflater come from the GiftListAdapter base class.
            GiftModel gift = giftList.get(i);
            ImageLoader.loadImage(holder.thumbView, gift.getIcon());
            holder.priceView.setText(String.valueOf(gift.getPrice()));
            holder.nameView.setText(gift.getName());
            String heart = gift.getHeart();
            // Visibility is set on both branches because a recycled cell may still carry the
            // previous gift's state.
            if (StringUtils.isEmpty(heart)) {
                holder.heartView.setVisibility(View.GONE);
            } else {
                holder.heartView.setVisibility(View.VISIBLE);
                // A value containing the minus-sign resource string gets the reduce background and
                // is shown as is. Any other value gets the increase background and is wrapped in
                // the gift_heart format string.
                boolean reduce = heart.contains(getString(R.string.gift_minus_sign));
                holder.heartView.setBackgroundResource(reduce ? R.drawable.gift_heart_reduce_background : R.drawable.gift_heart_increase_background);
                holder.heartView.setText(!reduce ? getString(R.string.gift_heart, heart) : heart);
            }
            return view;
        }
    }

    static class GiftItemHolder {
        ImageView thumbView;
        TextView nameView;
        TextView priceView;
        TextView heartView;
    }
}
