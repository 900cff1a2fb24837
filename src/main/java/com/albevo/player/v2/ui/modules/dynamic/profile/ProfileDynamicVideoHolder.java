/*
 * Binds a FeedDynamic video post into a profile timeline row: date, city, rounded cover image and
 * text. Unlike the content and image holders it has no audio view. Taps on it are handled by the
 * adapter, which opens DynamicVideoActivity for view type 4.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.FeedDynamic;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.widget.feed.textview.ETextView;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class ProfileDynamicVideoHolder extends MultiViewHolder<FeedDynamic> {

    private final TextView dayView;
    private final TextView monthView;
    private final ImageView coverView;
    private final ETextView contentView;
    private final TextView cityView;

    public ProfileDynamicVideoHolder(@NonNull View itemView) {
        super(itemView);
        dayView = itemView.findViewById(R.id.day);
        monthView = itemView.findViewById(R.id.month);
        cityView = itemView.findViewById(R.id.city);
        coverView = itemView.findViewById(R.id.cover);
        contentView = itemView.findViewById(R.id.content);
    }

    @Override
    public void bind(FeedDynamic data) {
        // Expired posts are drawn at 30% opacity.
        itemView.setAlpha(data.isExpired() ? 0.3f : 1f);
        dayView.setText(String.valueOf(data.getDay()));
        monthView.setText(context.getString(R.string.dynamic_profile_month, data.getMonth()));
        // The city is hidden when empty, and setting the text anyway clears a recycled row's old
        // city.
        cityView.setVisibility(StringUtils.isNotEmpty(data.getCity()) ? View.VISIBLE : View.GONE);
        cityView.setText(data.getCity());
        // The cover corners are rounded with a radius of 4dp converted to pixels.
        ImageLoader.loadRounded(coverView, data.getVideoCover(), 0, (float) DensityUtils.dp2px(4f));
        contentView.setCustomText(data.getContent(), DensityUtils.dp2px(20f));
    }
}
