/*
 * Binds one LiveFeedItemModel into a cell of a two-column grid: cover image, room-type tag, title,
 * hot count and, for video rooms only, the anchor name. Pixel sizes are computed once in the
 * constructor and reused on every bind, where the margins are set from the cell's column.
 */
package com.albevo.sdk.app.live.home;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;

public class KyLiveItemHolder extends MultiViewHolder<LiveFeedItemModel> {

    private final ImageView coverView, tagView;
    private final TextView titleView, userCountView, anchorNameView;
    private final int coverHeight;
    private final int bigMargin;
    private final int smallMargin;

    public KyLiveItemHolder(@NonNull View itemView) {
        super(itemView);

        coverView = itemView.findViewById(R.id.ivCover);
        tagView = itemView.findViewById(R.id.ivTag);
        titleView = itemView.findViewById(R.id.tvTitle);
        // Selecting the title starts its marquee; the call is posted 50 ms later on a Handler
        // bound to the constructing thread's looper.
        new Handler().postDelayed(this::enableTitleMarquee, 50L);
        userCountView = itemView.findViewById(R.id.tvUserCount);
        anchorNameView = itemView.findViewById(R.id.anchorName);

        bigMargin = DensityUtils.dp2px(context, 15f);
        smallMargin = DensityUtils.dp2px(context, 6f);
        // The cover height equals the cell width, half the screen minus one big and one small
        // margin: on a 1080 px wide screen at density 3 this is 540 - (45 + 18) = 477 px.
        coverHeight = DensityUtils.getScreenWidth(context) / 2 - (bigMargin + smallMargin);
    }

    private void enableTitleMarquee() {
        titleView.setSelected(true);
    }

    @Override
    public void bind(@NonNull LiveFeedItemModel model) {
        coverView.getLayoutParams().height = coverHeight;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Even adapter positions form the left column and get 15 dp outside and 6 dp inside; odd
        // ones get the mirror image, so the grid has equal outer edges.
        int column = getBindingAdapterPosition() % 2;
        params.leftMargin = column == 0 ? bigMargin : smallMargin;
        params.rightMargin = column == 0 ? smallMargin : bigMargin;

        ImageLoader.load(coverView, model.getRoomCover());
        // Reset on every bind because recycled holders may have hidden the tag for an earlier
        // item.
        tagView.setVisibility(View.VISIBLE);
        // Type 1 is voice, 2 karaoke and 3 video; any other value hides the tag. Each branch sets
        // the anchor name visibility, since a recycled cell may still show it from a video room.
        switch (model.getRoomType()) {
            case 1:
                tagView.setImageResource(R.drawable.icon_live_tag_voice);
                anchorNameView.setVisibility(View.GONE);
                break;
            case 2:
                tagView.setImageResource(R.drawable.icon_live_tag_karaoke);
                anchorNameView.setVisibility(View.GONE);
                break;
            case 3:
                tagView.setImageResource(R.drawable.icon_live_tag_video);

                anchorNameView.setVisibility(View.VISIBLE);
                anchorNameView.setText(model.getAnchorName());
                break;
            default:
                tagView.setVisibility(View.GONE);
                anchorNameView.setVisibility(View.GONE);
                break;
        }
        titleView.setText(model.getRoomName());
        userCountView.setText(model.getHot());
    }
}
