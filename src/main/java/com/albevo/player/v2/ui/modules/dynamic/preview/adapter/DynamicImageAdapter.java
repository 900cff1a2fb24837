/*
 * Shows a list of fixed-height image tiles with rounded corners from a list of ImageItem. When
 * filtering is on, any item whose status is not 1 is drawn as an error drawable. A tap builds a
 * full-size list in the same order and hands it to OnImageClickListener with the tapped position.
 */
package com.albevo.player.v2.ui.modules.dynamic.preview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail.Data.Attachment.ImageItem;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageAdapter extends RecyclerView.Adapter<DynamicImageAdapter.ImageViewHolder> {

    private Context context;
    private List<ImageItem> images;
    /**
     * Pixel height for every tile; width always matches the parent.
     */
    private int itemHeight;
    private OnImageClickListener listener;
    /**
     * Off by default, so until it is set every item loads its thumbnail whatever its status.
     */
    private boolean imageFilterEnabled;

    public DynamicImageAdapter(Context context, List<ImageItem> images, int itemHeight) {
        this.context = context;
        this.images = images;
        this.itemHeight = itemHeight;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setImageFilterEnabled(boolean imageFilterEnabled) {
        this.imageFilterEnabled = imageFilterEnabled;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Tiles are built in code, with no layout file. itemHeight is read here, so a change after
        // holders exist affects only new holders.
        ImageView imageView = new ImageView(context);
        ViewUtils.clipRoundCorner(imageView, 8.0f);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                itemHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageItem imageData = images.get(position);
        if (isImageAvailable(imageData.getStatus())) {
            // Loads the thumbnail URL here. The click path hands on the full URL instead.
            ImageLoader.loadImage(holder.imageView, imageData.getThumbUrl());
        } else {
            ImageLoader.loadResource(holder.imageView, R.drawable.icon_dynamic_image_error_small);
        }
        // Captures the position at bind time. The listener is replaced on every bind, so a
        // recycled view reports its newest position.
        holder.imageView.setOnClickListener(v -> onImageClick(position, v));
    }

    private void onImageClick(int curPosition, View v) {
        if (listener != null) {
            // Keeps one entry per item, in the same order, so curPosition still indexes the tapped
            // item. Unavailable items become the error drawable id as an Integer, which is why the
            // list holds Object. Example: filter on, statuses [1, 0, 1] give [url0, errorId,
            // url2].
            ArrayList<Object> data = new ArrayList<>();
            for (ImageItem imageData : images) {
                if (isImageAvailable(imageData.getStatus())) {
                    data.add(imageData.getUrl());
                } else {
                    data.add(R.drawable.icon_dynamic_image_error_small);
                }
            }
            listener.onImagesClick(data, curPosition);
        }
        // The click is tracked even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 未开启过滤时全部显示，否则只显示状态为 1 的图片
    private boolean isImageAvailable(int status) {
        return !imageFilterEnabled || status == 1;
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils.size and not images.size().
        return CollectionUtils.size(images);
    }

    public interface OnImageClickListener {
        void onImagesClick(ArrayList<Object> images, int currentPosition);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
