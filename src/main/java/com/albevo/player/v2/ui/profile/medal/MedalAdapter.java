/*
 * Binds a fixed list of medals to rows of the item_medal_detail layout, each showing an icon, a
 * title, an optional new badge and an optional description.
 */
package com.albevo.player.v2.ui.profile.medal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.user.model.MedalModel;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class MedalAdapter extends AbstractBaseRecyclerAdapter<MedalModel.Medal, MedalAdapter.MedalViewHolder> {

    /**
     * Items are added to the base adapter's list only here, at construction.
     */
    public MedalAdapter(Context context, List<MedalModel.Medal> data) {
        super(context);
        getItems().addAll(data);
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every view type gets the same item_medal_detail layout; the viewType argument is not
     * consulted.
     */
    public MedalViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_medal_detail, parent, false);
        return new MedalViewHolder(context, view);
    }

    @Override
    public int[] getLayoutResIds() {
        return new int[]{0};
    }

    /**
     * Holds the four row views, looked up once in the constructor and filled from the bound medal
     * in bind.
     */
    static class MedalViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<MedalModel.Medal> {
        private ImageView icon;
        private TextView title;
        private TextView newBadge;
        private TextView description;

        MedalViewHolder(Context context, View itemView) {
            super(context, itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tvTitle);
            description = itemView.findViewById(R.id.tvDescription);
            newBadge = itemView.findViewById(R.id.tvNew);
        }

        @Override
        public void bind() {
            // The badge appears only for medals flagged new, and the description line collapses
            // when its text is empty, so rows without one lose that space.
            ImageLoader.load(icon, data.getIcon());
            title.setText(data.getTitle());
            newBadge.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
            description.setText(data.getDescription());
            description.setVisibility(StringUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
        }
    }
}
