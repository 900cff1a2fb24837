/*
 * Drives the dynamic post list, with at most one upload placeholder row kept at position 0 that
 * mirrors a task in DynamicUploadManager. Whole-row taps and selected child taps on a post report
 * a tracking event and then open the detail route with the post id. A tap on the placeholder
 * retries a failed upload. updateUploadTask adds, refreshes or drops the placeholder, and after a
 * successful upload it inserts the saved post at index 1 and removes the placeholder 3 seconds
 * later. setItems carries the placeholder across list replacement, and the lifecycle calls are
 * fanned out to the recyclable holders.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.adapter;

import android.content.Context;
import android.view.View;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.DynamicUploadHolder;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.basic.utils.MainHandler;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

import java.util.List;

/**
 * 动态列表适配器
 *
 */
public class DynamicAdapter extends MultiAdapter {

    private static final String TAG = "DynamicAdapter";
    /**
     * 统计埋点
     */
    protected TrackBundle trackBundle;
    /**
     * Page title copied from the bound TrackBundle.
     */
    private String pageTitle;
    /**
     * Bundle channel, or the page title when the bundle's channel is empty.
     */
    private String channel;

    public DynamicAdapter(Context context, ViewHolderFactory config) {
        super(context, config);
    }

    /**
     * Handles taps on a whole row: a post opens its detail page, and an upload placeholder may
     * retry its task.
     */
    @Override
    protected void onItemClick(View v, MultiData data, int position) {
        if (data instanceof DynamicDetail.DetailData) {
            DynamicDetail.DetailData detailData = (DynamicDetail.DetailData) data;
            // Tracking is sent before navigating and reads the post's user, so a post without a
            // user fails here before any navigation.
            TrackReporter.trackElementClickWithUser(getContext().getString(R.string.track_element_dynamic_page_title), getContext().getString(R.string.track_element_dynamic_detail), detailData.getUser().getUserId(), detailData.getDynamicId(), "");
            new RouteBuilder(getContext(), "/dynamicDetail")
                    .withString("ugcCode", detailData.getDynamicId())
                    .navigate();
        } else if (data instanceof DynamicUploadHolder.UploadData) {
            String id = ((DynamicUploadHolder.UploadData) data).getId();
            // The placeholder only carries an id, so the live task is looked up again on every
            // tap.
            DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
            // Only network or API errors are retried; a missing task, any other error or an upload
            // still in progress makes the tap do nothing.
            if (task != null && (task.getError() == DynamicUploadTask.Error.NETWORK_ERROR || task.getError() == DynamicUploadTask.Error.API_ERROR)) {
                if (task.retry()) {
                    // Announces the task id on the bus so that listeners can refresh the
                    // placeholder for the new attempt.
                    LiveMirrorBus.get().post("dynamicUploadTaskUpdated", id);
                } else {
                    // When retry() refuses, the user is told and the task is taken off the
                    // manager's queue.
                    ToastUtils.show(getContext(), R.string.dynamic_edit_upload_failed_retry_too_many);
                    DynamicUploadManager.INSTANCE.dequeue(task);
                }
            }
        }
    }

    /**
     * Handles taps on child views. Only the content text and the image/video area open the detail
     * page; other children, such as the user header, counters and hot comment, are ignored here.
     */
    @Override
    protected void dispatchItemEvent(View v, MultiData data, int position) {
        if ((v.getId() == R.id.tvContent || v.getId() == R.id.imageOrVideo) && data instanceof DynamicDetail.DetailData) {
            DynamicDetail.DetailData detailData = (DynamicDetail.DetailData) data;
            TrackReporter.trackElementClickWithUser(getContext().getString(R.string.track_element_dynamic_page_title), getContext().getString(R.string.track_element_dynamic_detail), detailData.getUser().getUserId(), detailData.getDynamicId(), "");
            new RouteBuilder(getContext(), "/dynamicDetail")
                    .withString("ugcCode", detailData.getDynamicId())
                    .navigate();
        }
    }

    /**
     * trackBundle must be non-null. Example: page title "X" with an empty channel gives channel
     * "X".
     */
    public void bindTrackBundle(TrackBundle trackBundle) {
        this.trackBundle = trackBundle;
        this.pageTitle = trackBundle.getPageTitle();
        this.channel = StringUtils.isEmpty(trackBundle.getChannel()) ? this.pageTitle : trackBundle.getChannel();
    }

    public void onPause() {
        // Each recyclable holder is cast to BaseViewHolder, so every holder this adapter creates
        // must extend it.
        for (Object holder : getRecyclableHolders()) {
            ((BaseViewHolder) holder).onPause();
        }
    }

    public void onResume() {
        for (Object holder : getRecyclableHolders()) {
            ((BaseViewHolder) holder).onResume();
        }
    }

    public void onDestroy() {
        for (Object holder : getRecyclableHolders()) {
            ((BaseViewHolder) holder).onDestroy();
        }
    }

    /**
     * A page read from a cache can't be paged on, so loading more is off after it; a page from the
     * network arms loading the next one.
     */
    public void setLoadMoreState(boolean isCacheMode) {
        setLoadMoreEnabled(!isCacheMode);
        if (!isCacheMode) {
            // The load-more state is reset only for network pages, so that the next page can be
            // requested again.
            getLoadMoreModule().resetLoadMore();
        }
    }

    /**
     * @return 有新条目插入时返回true
     */
    public boolean updateUploadTask(String id) {
        // Returns true only when a new row was inserted, either the placeholder at 0 or the saved
        // post at 1.
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
        // The task is gone, so any placeholder still showing is removed and nothing is inserted.
        if (task == null) {
            if (CollectionUtils.isNotEmpty(getItems())
                    && getItems().get(0) instanceof DynamicUploadHolder.UploadItem) {
                getItems().remove(0);
                notifyItemRemoved(0);
            }
            return false;
        }
        DynamicUploadHolder.UploadItem uploadItem =
                new DynamicUploadHolder.UploadItem(id, task.getState());
        boolean result = false;
        // An existing placeholder is swapped in place and reported as changed, so result stays
        // false and there is only ever one placeholder.
        if (CollectionUtils.isNotEmpty(getItems())
                && getItems().get(0) instanceof DynamicUploadHolder.UploadItem) {
            getItems().remove(0);
            getItems().add(0, uploadItem);
            notifyItemChanged(0);
        } else {
            result = true;
            getItems().add(0, uploadItem);
            notifyItemInserted(0);
        }

        // Example: rows [placeholder, post A] and a SUCCESS task with a save result become
        // [placeholder, saved post, post A] and return true. There must be a row at index 1, and
        // no insert happens when that row has multi type 2.
        if (task.getSaveResult() != null
                && task.getState() == DynamicUploadTask.State.SUCCESS
                && CollectionUtils.size(getItems()) > 1
                && getItems().get(1).getMultiType() != 2) {
            MultiModel item = new MultiModel();
            item.setData(task.getSaveResult());
            getItems().add(1, item);
            notifyItemInserted(1);
            result = true;
            // Removes the placeholder after 3 × 1000 = 3000 ms on the main handler.
            MainHandler.handler.postDelayed(this::removeUploadPlaceholder, 3 * 1000);
        }
        return result;
    }

    /**
     * Checks row 0 again because the list may have changed during the delay.
     */
    private void removeUploadPlaceholder() {
        if (CollectionUtils.isNotEmpty(getItems())
                && getItems().get(0) instanceof DynamicUploadHolder.UploadItem) {
            getItems().remove(0);
            notifyItemRemoved(0);
        }
    }

    public void clearUploadPlaceholder() {
        if (CollectionUtils.isNotEmpty(getItems())
                && getItems().get(0) instanceof DynamicUploadHolder.UploadItem) {
            getItems().remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public void setItems(List<MultiModel> items) {
        // The id is read before super.setItems replaces the rows. updateUploadTask then rebuilds
        // the placeholder, and possibly the saved post, on top of the new list.
        if (CollectionUtils.isNotEmpty(getItems())
                && getItems().get(0) instanceof DynamicUploadHolder.UploadItem) {
            String id = ((DynamicUploadHolder.UploadData) getItems().get(0).getData()).getId();
            super.setItems(items);
            updateUploadTask(id);
        } else {
            super.setItems(items);
        }
    }

}
