/*
 * Binds one user row in a list: the avatar and nickname go straight into their views, and the
 * user's icon badges are rebuilt as a row of image views at a fixed height. The constructor looks
 * up the three views once and converts the 20dp icon height to pixels. bind passes that height to
 * the static addIcons, which other code can also call with its own layout and height. Each icon's
 * width is settled only after its image loads, when its real proportions are known.
 */
package com.albevo.live.trtc.ui.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.albevo.live.business.model.UserIcon;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.java.CollectionUtils;
import common.utils.ScreenUtils;
import live.model.KyVideoUserListModel;
import player.utils.image.ImageLoader;
import player.utils.image.ImageRequests;

import java.util.List;

public class KyVideoUserItemHolder extends MultiViewHolder<KyVideoUserListModel.User> {
    private final ImageView avatarView;
    private final TextView nameView;
    private LinearLayout iconsLayout;
    /**
     * Icon height in pixels, computed once from 20dp so every bind uses the same value.
     */
    private int iconSize;

    public KyVideoUserItemHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        iconsLayout = itemView.findViewById(R.id.icons);
        iconSize = ScreenUtils.dp2px(context, 20);
    }

    /**
     * Rebuilds the icon row from scratch. It clears old children first, so a recycled row never
     * keeps icons from a previous user, then adds one square height-by-height image view per icon
     * before any image has loaded. A null or empty list hides the row rather than leaving it
     * visible but empty, and a null layout does nothing.
     */
    public static void addIcons(LinearLayout iconsLayout, List<UserIcon> icons, int height) {
        if (iconsLayout == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(icons)) {
            iconsLayout.setVisibility(View.VISIBLE);
            iconsLayout.removeAllViews();
            for (UserIcon icon : icons) {
                ImageView imageView = new ImageView(iconsLayout.getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(height, height));
                ImageRequests.with(imageView)
                        .asDrawable()
                        .load(icon.getIcon())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to the loader's default
                                // behaviour, and the view keeps its square size.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // A missing drawable, or one with no intrinsic size, keeps the
                                // square size; this also avoids dividing by a zero height.
                                if (drawable == null || drawable.getIntrinsicHeight() == 0 || drawable.getIntrinsicWidth() == 0) {
                                    return false;
                                }
                                // keep the icon's aspect ratio at the fixed height
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                // Multiplying before dividing keeps integer precision: at height
                                // 20, a 60x30 icon gets 20 * 60 / 30 = 40 px wide.
                                layoutParams.width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                                imageView.requestLayout();
                                // Returning false lets the loader still put the drawable into the
                                // view itself; the listener only adjusts the size.
                                return false;
                            }
                        })
                        .into(imageView);
                iconsLayout.addView(imageView);
            }

        } else {
            iconsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(@NonNull KyVideoUserListModel.User item) {
        ImageLoader.load(avatarView, item.getAvatar());
        nameView.setText(item.getNickname());
        addIcons(iconsLayout, item.getIcons(), iconSize);
    }
}
