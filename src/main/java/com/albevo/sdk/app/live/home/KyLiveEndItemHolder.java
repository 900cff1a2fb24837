/*
 * Binds one live-room card in a two-column grid. The constructor works out the margins and a fixed
 * cover height from the screen width once. bind sizes the card for its column and fills the cover,
 * tag icon, title, heat count, lock and category tag from a LiveFeedItemModel. The tag icon keeps
 * its own aspect ratio at a fixed height.
 */
package com.albevo.sdk.app.live.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class KyLiveEndItemHolder extends MultiViewHolder<LiveFeedItemModel> {
    private final TextView tagView;
    private final ImageView coverView;
    private final ImageView tagIconView;
    private final TextView titleView;
    private final TextView userCountView;
    private final ImageView lockView;
    private final int marginLarge;
    private final int marginSmall;
    private final int coverHeight;

    public KyLiveEndItemHolder(@NonNull View itemView) {
        super(itemView);
        ViewUtils.clipRoundCorner(itemView, 12.0F);
        tagView = itemView.findViewById(R.id.tvTag);
        coverView = itemView.findViewById(R.id.ivCover);
        tagIconView = itemView.findViewById(R.id.ivTag);
        titleView = itemView.findViewById(R.id.tvTitle);
        userCountView = itemView.findViewById(R.id.tvUserCount);
        lockView = itemView.findViewById(R.id.ivLock);
        marginLarge = DensityUtils.dip2px(context, 15);
        marginSmall = DensityUtils.dip2px(context, 6);
        // Half the screen width minus the margins on both sides of a card. At density 3 on a 1080
        // px screen: 15 dp = 45 px, 6 dp = 18 px, so the height is 540 - 63 = 477 px.
        coverHeight = DensityUtils.getScreenWidth(context) / 2 - (marginLarge + marginSmall);
        // 设置圆角
        ViewUtils.clipRoundCorner(tagView, 4);
    }

    @Override
    public void bind(@NonNull LiveFeedItemModel data) {
        coverView.getLayoutParams().height = coverHeight;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Even positions are the left column and get the large outer margin on the left; odd
        // positions are mirrored. If the position is NO_POSITION, -1 % 2 is -1, so the card gets
        // the right-column margins.
        int column = getAdapterPosition() % 2;
        layoutParams.leftMargin = column == 0 ? marginLarge : marginSmall;
        layoutParams.rightMargin = column == 0 ? marginSmall : marginLarge;
        ImageLoader.load(coverView, data.getRoomCover());

        // 标签图标
        Glide.with(tagIconView).asDrawable()
                .load(data.getTagIcon())
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The width is scaled to an 18 dp tall icon, so the icon keeps its aspect
                        // ratio. Multiplying before dividing keeps integer precision. At density 3
                        // a 60x20 icon gives 54 * 60 / 20 = 162 px. The zero check avoids dividing
                        // by zero.
                        if (resource.getIntrinsicHeight() != 0) {
                            tagIconView.getLayoutParams().width = DensityUtils.dp2px(18.0F) * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        }
                        // Returning false lets Glide still put the drawable into tagIconView, as
                        // onLoadFailed does for its failure handling.
                        return false;
                    }
                }).into(tagIconView);
        titleView.setText(data.getRoomName());
        userCountView.setText(data.getHot());
        // Recycled holders carry old visibility, so both the lock and the tag are set explicitly
        // on every bind.
        lockView.setVisibility(data.getIsSecret() ? View.VISIBLE : View.GONE);
        String category = data.getCategory();
        if (StringUtils.isEmpty(category)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(category);
        }

    }

}
