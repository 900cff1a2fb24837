/*
 * Binds an editable media grid that shows either a single video or up to nine cells of images
 * followed by a trailing add cell. getItemViewType, createItemHolder and bindItemHolder choose and
 * fill one of three holder types from mediaList, sizing each cell from the screen width. Clicks go
 * to the MediaActionListener given at construction and are then reported to the tracking helper.
 * onItemMove and onItemDismiss reorder or remove entries in mediaList and notify the RecyclerView,
 * which keeps the list and the shown cells aligned.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.albevo.player.R;
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperAdapter;
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditDynamicMediaAdapter extends ItemTouchHelperAdapter {

    /**
     * Side of each square image or add cell, computed once when the class loads: a third of the
     * screen width after taking off 42dp. For example, with a 1080px screen and 42dp at 126px,
     * (1080 - 126) / 3 = 318px. Because it is static, it keeps that value even if the screen width
     * later changes.
     */
    private static final int ITEM_SIZE = (DensityUtils.getScreenWidth(AppContextHolder.getContext()) - DensityUtils.dpToPx(42.0F)) / 3;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_ADD = 2;

    private final Context context;
    private List<BaseMedia> mediaList = new ArrayList<>(9);

    private final MediaActionListener listener;

    public interface MediaActionListener {
        void onAddClick();

        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemTouchHelperViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public EditDynamicMediaAdapter(Context context, MediaActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the field itself rather than a copy, so callers that change the list must notify the
     * adapter themselves.
     */
    public List<BaseMedia> getMediaList() {
        return mediaList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == CollectionUtils.size(mediaList)) {
            return TYPE_ADD;
        } else if (mediaList.get(position) instanceof VideoMedia) {
            return TYPE_VIDEO;
        } else {
            return TYPE_IMAGE;
        }
    }

    public ItemTouchHelperViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_dynamic_edit_add, parent, false);
            return new EditDynamicAddHolder(inflate);
        } else if (viewType == TYPE_VIDEO) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_dynamic_edit_video, parent, false);
            return new EditDynamicVideoHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_dynamic_edit_img, parent, false);
            return new EditDynamicImageHolder(inflate);
        }
    }

    public void bindItemHolder(ItemTouchHelperViewHolder holder, int position) {
        // Image cells read their entry through getAdapterPosition and look it up again on each
        // click, so their listeners follow the item after a drag. The video cell uses the position
        // it was bound at instead.
        if (holder instanceof EditDynamicAddHolder) {
            EditDynamicAddHolder addHolder = (EditDynamicAddHolder) holder;
            addHolder.itemView.setOnClickListener(this::handleAddClick);
            // The add cell gets the same ITEM_SIZE square as the images, and requestLayout applies
            // the changed layout params.
            addHolder.addView.getLayoutParams().width = ITEM_SIZE;
            addHolder.addView.getLayoutParams().height = ITEM_SIZE;
            addHolder.itemView.requestLayout();
        } else if (holder instanceof EditDynamicImageHolder) {
            EditDynamicImageHolder imageHolder = (EditDynamicImageHolder) holder;
            BaseMedia media = mediaList.get(holder.getAdapterPosition());
            imageHolder.image.getLayoutParams().width = ITEM_SIZE;
            imageHolder.image.getLayoutParams().height = ITEM_SIZE;
            imageHolder.itemView.requestLayout();
            ImageLoader.loadRoundedImage(imageHolder.image, media.getPath(), DensityUtils.dpToPx(6.0F));
            imageHolder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
            imageHolder.deleteButton.setOnClickListener(view -> handleDeleteClick(holder, view));
        } else if (holder instanceof EditDynamicVideoHolder) {
            EditDynamicVideoHolder videoHolder = (EditDynamicVideoHolder) holder;
            VideoMedia media = (VideoMedia) mediaList.get(position);
            // The video box is 228/375 by 171/375 of the screen width; for example, 1080px gives
            // 656 by 492 after integer division. Wider-than-tall media get the landscape box, and
            // all others, including square media, get it turned upright.
            int videoWidth = DensityUtils.getScreenWidth(context) * 228 / 375;
            int videoHeight = DensityUtils.getScreenWidth(context) * 171 / 375;
            if (media.getWidth() > media.getHeight()) {
                videoHolder.image.getLayoutParams().width = videoWidth;
                videoHolder.image.getLayoutParams().height = videoHeight;
            } else {
                videoHolder.image.getLayoutParams().width = videoHeight;
                videoHolder.image.getLayoutParams().height = videoWidth;
            }
            videoHolder.itemView.requestLayout();
            ImageLoader.loadRoundedImage(videoHolder.image, media.getPath(), DensityUtils.dpToPx(6.0F));
            videoHolder.durationText.setText(media.getDuration());
            holder.itemView.setOnClickListener(view -> handleVideoClick(position, view));
        }
    }

    private void handleAddClick(View v) {
        listener.onAddClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleItemClick(ItemTouchHelperViewHolder holder, View v) {
        listener.onItemClick(holder.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleDeleteClick(ItemTouchHelperViewHolder holder, View v) {
        listener.onDeleteClick(holder.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleVideoClick(int position, View v) {
        listener.onItemClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        // A leading video is shown alone, with no add cell. Otherwise the add cell follows the
        // images and the total is capped at 9: 5 images give 6 cells, while 9 images give 9 cells,
        // so the add cell at position 9 is never shown.
        if (CollectionUtils.isNotEmpty(mediaList) && mediaList.get(0) instanceof VideoMedia) {
            return 1;
        }
        return Math.min(9, CollectionUtils.size(mediaList) + 1);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (getItemViewType(fromPosition) == TYPE_IMAGE
                && getItemViewType(toPosition) == TYPE_IMAGE) {
            // Adjacent swaps shift every entry in between by one. For example, moving 0 to 2 in
            // [a, b, c] swaps (0,1) then (1,2) to give [b, c, a], matching what notifyItemMoved
            // animates.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mediaList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mediaList, i, i - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry and notifies at the same position, so the grid and mediaList stay in
        // step.
        mediaList.remove(position);
        notifyItemRemoved(position);
    }

}
