/*
 * Binds one live-room feed item into a cell of a two-column grid, filling the cover, tag icon,
 * title, hot count, lock badge and category tag. The constructor turns the margins into pixels and
 * computes the cover height from the screen width once per holder. onBind applies these values and
 * picks margins by the parity of the adapter position, so each outer edge gets 15dp and each cell
 * gets 6dp on its inner side. After the tag icon loads, its width is rescaled so the icon keeps
 * its aspect ratio at an 18dp height.
 */
package com.albevo.live.trtc.ui.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveFeedModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import shared.app.player.common.utils.RoundCorners;
import shared.app.player.common.utils.image.GlideLoader;
import shared.app.player.common.utils.image.ImageLoader;
import shared.base.common.lang.Strings;
import shared.base.common.util.ScreenUtils;

public class KyLiveEndItemHolder extends MultiViewHolder<LiveFeedModel.LiveFeedItemModel> {

	private final TextView tagView;
	private final TextView titleView;
	private final ImageView coverView;
	private final ImageView tagIconView;
	private final TextView userCountView;
	private final ImageView lockView;
	private final int outerMargin;
	private final int innerMargin;
	private final int coverHeight;

	public KyLiveEndItemHolder(@NonNull View itemView) {
		super(itemView);
		RoundCorners.clip(itemView, 12F);
		tagView = itemView.findViewById(R.id.tvTag);
		coverView = itemView.findViewById(R.id.ivCover);
		tagIconView = itemView.findViewById(R.id.ivTag);
		titleView = itemView.findViewById(R.id.tvTitle);
		userCountView = itemView.findViewById(R.id.tvUserCount);
		lockView = itemView.findViewById(R.id.ivLock);
		outerMargin = ScreenUtils.dp2px(context, 15F);
		innerMargin = ScreenUtils.dp2px(context, 6F);
		// Half the screen width minus one outer and one inner margin; for example, a 1080px screen
		// at density 3 gives 540 - (45 + 18) = 477px.
		coverHeight = ScreenUtils.getScreenWidth(context) / 2 - (outerMargin + innerMargin);
		RoundCorners.clip(tagView, 4f);
	}

	@Override
	public void onBind(@NonNull LiveFeedModel.LiveFeedItemModel data) {
		// Set on every bind because holders are recycled across items.
		coverView.getLayoutParams().height = coverHeight;
		ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
		// even positions sit in the left column
		int column = getAdapterPosition() % 2;
		// For example, position 3 gives column 1, so the cell gets 6dp on its left and 15dp on its
		// right.
		itemParams.leftMargin = column == 0 ? outerMargin : innerMargin;
		itemParams.rightMargin = column == 0 ? innerMargin : outerMargin;

		ImageLoader.load(coverView, data.getRoomCover());
		GlideLoader.with(tagIconView)
				.asDrawable()
				.load(data.getTagIcon())
				.transition(DrawableTransitionOptions.withCrossFade())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// Returning false lets Glide carry on with its normal failure handling for
						// the target.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// A zero intrinsic height would divide by zero, so the width is left
						// unchanged in that case.
						if(resource.getIntrinsicHeight() != 0){
							final int iconHeight = ScreenUtils.dpToPx(18f);
							// Multiplying before dividing keeps integer precision; for example, a
							// 36x18 icon at density 3 gives 54 * 36 / 18 = 108px wide.
							tagIconView.getLayoutParams().width =
									iconHeight * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();;
						}
						// Returning false lets Glide still set the drawable into tagIconView.
						return false;
					}
				})
				.into(tagIconView);
		titleView.setText(data.getRoomName());
		userCountView.setText(data.getHot());
		lockView.setVisibility(data.getIsSecret() ? View.VISIBLE : View.GONE);
		final String groupName = data.getCategory();
		// Both branches set visibility because a reused holder may carry the previous item's
		// state.
		if (Strings.isEmpty(groupName)) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(groupName);
		}
	}
}
