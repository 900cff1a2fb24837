/*
 * Binds one live room into a cell of a two-column grid. The constructor finds the child views once
 * and derives pixel margins and a cover height from the screen width. bind applies those sizes
 * first, then fills the cover, tag icon, title, user count, lock icon and tag label from the room
 * item. Column placement comes from adapter position parity, so the margins are recomputed on
 * every bind. The tag icon loads through Glide with a listener that resizes its width once the
 * drawable arrives.
 */
package com.albevo.live.trtc.ui.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.live.R;
import com.albevo.live.business.model.RoomListModel;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.android.ScreenUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class KyLiveItemHolder extends MultiViewHolder<RoomListModel.RoomItem> {

    private final ImageView coverImage;
    private final TextView tagText;
    private final ImageView tagImage;
    private final TextView titleText;
    private final TextView userCountText;
    private final ImageView lockImage;
    /**
     * Pixel margins computed once from 15dp and 6dp: outerMargin goes on the side facing the
     * screen edge, innerMargin on the side facing the other column.
     */
    private final int outerMargin;
    private final int innerMargin;
    private final int coverHeight;

    public KyLiveItemHolder(View itemView) {
        super(itemView);
        ViewUtils.setRoundedCorners(itemView, 12.0F);
        tagText = itemView.findViewById(R.id.tvTag);
        coverImage = itemView.findViewById(R.id.ivCover);
        tagImage = itemView.findViewById(R.id.ivTag);
        titleText = itemView.findViewById(R.id.tvTitle);
        userCountText = itemView.findViewById(R.id.tvUserCount);
        lockImage = itemView.findViewById(R.id.ivLock);
        outerMargin = ScreenUtils.dpToPx(context, 15.0F);
        innerMargin = ScreenUtils.dpToPx(context, 6.0F);
        // Half the screen width minus both margins. For example, a 1080px-wide screen with margins
        // of 45px and 18px gives 540 - 63 = 477px.
        coverHeight = ScreenUtils.getScreenWidth(context)/2 - (outerMargin+innerMargin);
        ViewUtils.setRoundedCorners(tagText, 4.0F);
    }

    @Override
    public void bind(RoomListModel.RoomItem data) {
        coverImage.getLayoutParams().height = coverHeight;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Even positions get the outer margin on the left and odd ones on the right, so the two
        // columns mirror each other. NO_POSITION (-1) gives -1 here and takes the odd branch.
        int mod = getAdapterPosition() % 2;
        layoutParams.leftMargin = mod == 0 ? outerMargin : innerMargin;
        layoutParams.rightMargin = mod == 0 ? innerMargin : outerMargin;

        ImageLoader.loadImage(coverImage, data.getCover());
        GlideRequestHelper.with(tagImage)
                .asDrawable()
                .load(data.getTagImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A zero height is skipped to avoid dividing by zero. Multiplying before
                        // dividing keeps integer precision: if 18dp is 54px, a 40x20 icon gets 54
                        // * 40 / 20 = 108px.
                        if (drawable.getIntrinsicHeight() != 0) {
                            // keep the tag icon's aspect ratio at an 18dp height
                            tagImage.getLayoutParams().width = ScreenUtils.dpToPxSystem(18.0f) * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        }
                        // Returning false lets Glide go on to put the drawable into tagImage as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default behaviour for
                        // the target.
                        return false;
                    }

                })
                .into(tagImage);
        titleText.setText(data.getTitle());
        userCountText.setText(data.getUserCount());
        lockImage.setVisibility(data.isLocked() ? View.VISIBLE : View.GONE);
        String desc = data.getTag();
        // An empty tag hides the label. Setting visibility in both branches matters because a
        // recycled holder may still carry GONE from an earlier item.
        if(StringUtils.isEmpty((CharSequence) desc)){
            tagText.setVisibility(View.GONE);
        }else{
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(desc);
        }
    }
}
