/*
 * Shows the gifts from GiftCache's recent list in the paged grid of GiftFragment, drawing each
 * item as a thumbnail and a name with its count view hidden. The base class checks for this type.
 * Its grids therefore draw no selection border, and a tap routes to the gift's effect image link
 * instead of only selecting it.
 */
package com.albevo.sdk.app.live.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;

import java.util.List;

@SuppressWarnings({"AppCompatCustomView", "CanBeFinal", "MismatchedReadAndWriteOfArray"})
public class GiftActivityFragment extends GiftFragment {

    public static GiftActivityFragment newInstance() {
        return new GiftActivityFragment();
    }

    @Override
    protected GiftAdapter createAdapter(List<LiveGiftPackage> gifts) {
        return new ActivityGiftAdapter(gifts);
    }

    @Override
    protected List<LiveGiftPackage> loadGifts() {
        return GiftCache.getInstance().getRecentGifts();
    }

    static class ActivityItemHolder {

        ImageView thumb;

        TextView name;

        TextView leftCount;

    }

    class ActivityGiftAdapter extends GiftAdapter {

        ActivityGiftAdapter(List<LiveGiftPackage> gifts) {
            super(gifts);
        }

        /**
         * Reuses convertView when the grid recycles a cell and reads the holder stored in its tag,
         * so findViewById runs only once per inflated cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivityItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gift_actiivty_item, parent, false);
                holder = new ActivityItemHolder();
                holder.thumb = convertView.findViewById(R.id.thumb);
                holder.name = convertView.findViewById(R.id.name);
                holder.leftCount = convertView.findViewById(R.id.leftCount);
                convertView.setTag(holder);
            } else {
                holder = (ActivityItemHolder) convertView.getTag();
            }
            LiveGiftPackage data = items.get(position);
            ImageLoader.load(holder.thumb, data.getSimpleImg());
            // Hidden on every bind, so a recycled cell never shows a count.
            holder.leftCount.setVisibility(View.GONE);
            holder.name.setText(data.getName());

            return convertView;
        }

    }
}
