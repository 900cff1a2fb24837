/*
 * Shows GiftCache's gift list in the paged grid of GiftFragment, with bordered selection and a
 * price, count and heart label on each item. Each time the fragment becomes visible, a
 * GiftPanelPresenter is asked to load packages. When the presenter reports content loaded, the
 * grids are rebuilt, the first item is selected and "refreshBalance" is posted on LiveMirror.
 * Balance updates are passed to GiftPanelBinder together with this fragment.
 */
package com.albevo.sdk.app.live.gift;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

@SuppressWarnings({"AppCompatCustomView", "CanBeFinal", "MismatchedReadAndWriteOfArray"})
public class GiftPackageFragment extends GiftFragment implements GiftPanelView {


   public static GiftPackageFragment newInstance() {
       return new GiftPackageFragment();
   }

    // Runs the same way whether or not loading succeeded, redrawing from whatever GiftCache
    // currently holds.
    @Override
    public void setContentLoaded(boolean isLoadSuccess) {
        loadGrids();
        selectFirstGrid();
        LiveMirror.get().post("refreshBalance", "");
    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        // Registers the presenter that findPresenter looks up in onVisibilityChanged.
        return new MvpPresenter[]{new GiftPanelPresenter(this)};
    }

    @Override
    protected GiftAdapter createAdapter(List<LiveGiftPackage> gifts) {
        return new PackageGiftAdapter(gifts);
    }

    @Override
    protected List<LiveGiftPackage> loadGifts() {
        return GiftCache.getInstance().getGiftList();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onBalanceUpdated() {
        GiftPanelBinder.bind(this);
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser, boolean isAdded) {
        super.onVisibilityChanged(visibleToUser, isAdded);
        // Loads only when the fragment turns visible; hiding does nothing beyond the base
        // handling.
        if (visibleToUser) {
            GiftPanelPresenter presenter = findPresenter(GiftPanelPresenter.class);
            presenter.loadPackages();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call assigns emptyView on first inflation, so the styling below must come after
        // it; it runs on every call and reapplies the same values.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        emptyView.getTips1().setTextColor(Color.parseColor("#99E6E6E6"));
        emptyView.getTips1().setPadding(0, DensityUtils.dpToPx(12), 0, 0);
        emptyView.setImg(R.drawable.no_rank);
        emptyView.setTips(R.string.no_package, 0);
        return root;
    }

    static class PackageItemHolder {

        ImageView thumb;

        TextView name;

        TextView price;

        TextView heart;

        TextView count;

    }

    class PackageGiftAdapter extends GiftAdapter {

        PackageGiftAdapter(List<LiveGiftPackage> gifts) {
            super(gifts);
        }

        /**
         * Inflates a cell and looks up its views only when convertView is null; otherwise it takes
         * the holder from the recycled cell's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PackageItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gift_package_item, parent, false);
                holder = new PackageItemHolder();
                holder.thumb = convertView.findViewById(R.id.thumb);
                holder.name = convertView.findViewById(R.id.name);
                holder.price = convertView.findViewById(R.id.price);
                holder.heart = convertView.findViewById(R.id.heart);
                holder.count = convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (PackageItemHolder) convertView.getTag();
            }
            LiveGiftPackage data = items.get(position);
            ImageLoader.load(holder.thumb, data.getSimpleImg());
            holder.price.setText(data.getPrice());
            holder.name.setText(data.getName());
            // Count text comes from formatting getGiftNum into the gift_count string.
            holder.count.setText(getString(R.string.gift_count, data.getGiftNum()));
            String heart = data.getHeart();
            // The heart label is hidden when heart is empty or roomType is 3.
            if (StringUtils.isEmpty(heart) || roomType == 3) {
                holder.heart.setVisibility(View.GONE);
            } else {
                holder.heart.setVisibility(View.VISIBLE);
                // A value containing the minus-sign string is shown as given on the reduce
                // background; any other value is formatted through gift_heart on the increase
                // background.
                boolean isReduce = heart.contains(getString(R.string.gift_minus_sign));
                holder.heart.setBackgroundResource(isReduce ? R.drawable.gift_heart_reduce_background : R.drawable.gift_heart_increase_background);
                heart = isReduce ? heart : getString(R.string.gift_heart, heart);
                holder.heart.setText(heart);
            }

            return convertView;

        }

    }



}
