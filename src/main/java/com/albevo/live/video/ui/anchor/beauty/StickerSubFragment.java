/*
 * Shows one tab of a sticker picker as a five-column grid, with pages fetched through
 * StickerPresenter and handed back to onDataLoaded. The adapter is built on the first data
 * delivery. A tapped cell either downloads and unzips the sticker archive or applies an already
 * unpacked sticker. After each load or apply, refreshStickerConfig clears the beauty engine's
 * stickers and re-applies the file held by the StickerResource singleton. It also broadcasts the
 * selected id on the EventBus, so every tab's grid moves its selection mark to the same sticker.
 */
package com.albevo.live.video.ui.anchor.beauty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravan.appbase.resource.StickerResource;
import com.albevo.live.R;
import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.livebeauty.ui.RoundProgressView;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import shared.toolkit.event.bus.EventBus;
import shared.toolkit.util.common.ListUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import shared.toolkit.widget.recycler.footer.listener.ErrorListener;
import shared.app.feature.data.model.ResultData;
import shared.app.feature.ui.video.anchor.sticker.StickerPageHost;
import shared.app.feature.ui.video.anchor.sticker.StickerPresenter;
import shared.app.core.ui.mvp.presenter.BasePresenter;
import shared.app.core.ui.util.TextViewHelper;
import shared.app.core.ui.util.image.AvatarLoader;
import shared.app.core.download.DownloadTask;
import shared.archive.zip.ZipUtils;
import shared.storage.core.file.path.FileStorage;

import java.io.File;

/**
 * 美妆 - 贴纸 分页 fragment
 */
public class StickerSubFragment extends RefreshFragment implements StickerPageHost, ErrorListener {

    /**
     * Log tag for download, unzip and sticker-apply failures.
     */
    private static final String TAG = "StickerSubFragment";

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String TAB_ID_KEY = "tabId";

    /**
     * Tab 0 is treated as the default tab by isDefaultTab; it also stays 0 when no arguments were
     * set.
     */
    private int tabId;

    private RecyclerView recyclerView;

    /**
     * Created lazily by the first onDataLoaded, so it is null until then and selection events
     * arriving earlier are dropped.
     */
    private StickerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getInt(TAB_ID_KEY);
        }
        setLoadFlags(8);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.recycler_view_only, container, false);

        setStatusBarColor(Color.parseColor("#262626"));

        recyclerView = content.findViewById(R.id.recyclerView);
        // Five columns per row; StickerAdapter.onAttachedToRecyclerView makes positions past the
        // data span the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);

        // Receives ids posted by refreshStickerConfig from any tab instance, keeping the selection
        // mark consistent across tabs.
        EventBus.getDefault().subscribe(this, "resetStickerConfig", String.class, this::onStickerSelected);

        return content;
    }

    private void onStickerSelected(String stickerId) {
        if (adapter != null) {
            adapter.setSelectedId(stickerId);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Forwards the visibility flag unchanged to the presenter for this tab.
        getPresenter(StickerPresenter.class).loadTab(tabId, visibility);
    }

    @Override
    public void onUserVisibleChanged(boolean hidden) {
        // Always passes false, whatever the hidden argument says.
        getPresenter(StickerPresenter.class).loadTab(tabId, false);
    }

    @Override
    public BasePresenter[] createPresenters() {
        return new BasePresenter[]{new StickerPresenter(this)};
    }

    @Override
    public void onLoadFinished(boolean reset, boolean hasMore) {
        super.onLoadFinished(reset, hasMore);
        // The default tab asks the presenter for its tab only after a load has finished, whereas
        // other tabs do so in onViewReady before loading.
        if (isDefaultTab()) {
            getPresenter(StickerPresenter.class).loadTab(tabId, true);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Non-default tabs request their tab before loadData; the default tab defers this to
        // onLoadFinished.
        if (!isDefaultTab()) {
            getPresenter(StickerPresenter.class).loadTab(tabId, true);
        }

        loadData();
    }

    private boolean isDefaultTab() {
        return tabId == 0;
    }

    @Override
    public void onDataLoaded(boolean reset, ResultData resultData) {
        // Later calls reuse the existing adapter and only replace or append items.
        if (adapter == null) {
            adapter = new StickerAdapter(getContext(), new StickerAdapter.StickerActionListener() {
                @Override
                public void onDownload(StickerResource.StickerConfigItem item) {
                    DownloadTask.create(getContext(), new DownloadTask.DownloadCallback() {
                        @Override
                        public void onFailed(DownloadTask downloadTask, Exception e) {
                            Log.e(TAG, "onFailed: ", e);
                            // Returning to status 0 brings the download icon back, so the next tap
                            // starts a fresh download.
                            item.setStatus(0);
                            item.setDownloadProgress(0);
                            adapter.notifyItemChanged(adapter.getData().indexOf(item));
                        }

                        @Override
                        public void onSuccess(DownloadTask downloadTask, File target) {
                            String message = "onSuccess: " + target.getAbsolutePath();
                            // The archive is unpacked next to itself into a folder named by the
                            // id; for id 42 that is <downloadDir>/42.zip into <downloadDir>/42.
                            String unzipPath = target.getParent() + "/" + item.getId();
                            try {
                                ZipUtils.unzip(target.getAbsolutePath(), unzipPath);
                                // Status 2 makes the next tap call onApply instead of downloading.
                                item.setStatus(2);
                                adapter.notifyItemChanged(adapter.getData().indexOf(item));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "onSuccess: 解压失败：", e);
                                // A failed unzip is handled like a failed download, so the cell
                                // offers the download again.
                                item.setStatus(0);
                                adapter.notifyItemChanged(adapter.getData().indexOf(item));
                            }
                        }

                        @Override
                        public void onDoing(DownloadTask task, int progress) {
                            String message = "onDoing: " + progress;
                            // The progress is stored on the item so that bind can draw it when the
                            // cell is redrawn.
                            item.setDownloadProgress(progress);
                            adapter.notifyItemChanged(adapter.getData().indexOf(item));
                        }
                    }).setUrl(item.getUrl())
                            .setDir(FileStorage.getDownloadDir().getAbsolutePath())
                            .setFileName(item.getId() + ".zip")
                            .setOverwrite(true)
                            .start();
                }

                @Override
                public void onApply(StickerResource.StickerConfigItem item) {
                    // Records the choice in the shared singleton first, because
                    // refreshStickerConfig reads the selected file and id from there.
                    StickerResource.INSTANCE.use(item);
                    callRefreshStickerConfig(StickerSubFragment.this);
                }
            });
            // Only non-default tabs hand load-more retries and errors to onRetry and onError.
            if (!isDefaultTab()) {
                adapter.getLoadMore().setListener(this);
            }
            final String selectedId;
            // A stored id without a selected file counts as no selection, so no cell is marked.
            if (StickerResource.INSTANCE.getSelectedFile() == null) {
                selectedId = null;
            } else {
                selectedId = StickerResource.INSTANCE.getSelectedId();
            }
            adapter.setSelectedId(selectedId);
            recyclerView.setAdapter(adapter);
        }
        // An empty page ends paging: when resetting it picks load state 64 instead of 16, and when
        // appending the footer finishes with no more.
        boolean noMore = ListUtils.isEmpty(resultData.getItems());
        if (reset) {
            adapter.setData(resultData.getItems());
            setLoadState(noMore ? 64 : 16);
        } else {
            adapter.addData(resultData.getItems());
            if (noMore) {
                adapter.getLoadMore().finishNoMore();
            } else {
                adapter.getLoadMore().finishLoading();
            }
        }

        // 更新一下美颜服务的配置
        refreshStickerConfig();
    }

    /**
     * Status drives the cell: 0 shows the download icon, 1 shows the progress ring, and 2 shows
     * neither.
     */
    public static class StickerViewHolder extends SimpleViewHolder<StickerResource.StickerConfigItem> {

        public ImageView icon;
        public TextView name;
        public View selectedMark;
        public ImageView download;
        public RoundProgressView progress;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedMark = itemView.findViewById(R.id.selected);
            download = itemView.findViewById(R.id.download);
            progress = itemView.findViewById(R.id.progress);

            // Both the progress ring and the icon get the same 8.0 corner radius, so the ring
            // matches the icon outline.
            TextViewHelper.setCornerRadius(progress, 8.0F);
            TextViewHelper.setCornerRadius(icon, 8.0F);
        }

        @Override
        public void bind(@NonNull StickerResource.StickerConfigItem item) {
            AvatarLoader.load(icon, item.getIcon());
            name.setText(item.getName());
            progress.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
            progress.setProgress(item.getDownloadProgress());
            download.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Holds the selected id and turns cell taps into the download or apply calls on the fragment's
     * listener.
     */
    public static class StickerAdapter extends SimpleAdapter<StickerResource.StickerConfigItem, StickerViewHolder> {

        private final StickerActionListener listener;

        /**
         * Compared with each item's id when binding; null leaves every mark hidden.
         */
        private String selectedId;

        public StickerAdapter(Context context, StickerActionListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public StickerViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sticker_icon, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void bindItem(@NonNull StickerViewHolder holder, int position) {
            super.bindItem(holder, position);

            StickerResource.StickerConfigItem item = getData().get(position);
            // INVISIBLE rather than GONE keeps the mark's space, so cells keep the same layout
            // whether selected or not.
            holder.selectedMark.setVisibility(StringUtils.equals(selectedId, item.getId()) ? View.VISIBLE : View.INVISIBLE);
            // Status 0 is set to 1 before onDownload, so a second tap during the download matches
            // neither branch and does nothing. Status 2 applies the sticker.
            holder.itemView.setOnClickListener(v -> {
                if (item.getStatus() == 0) {
                    item.setStatus(1);
                    listener.onDownload(item);
                } else if (item.getStatus() == 2) {
                    listener.onApply(item);
                }
                // Redraws every cell so the progress ring or the new mark appears immediately.
                notifyDataSetChanged();
            });
        }

        /**
         * Redraws every cell because both the old and the new marked position could be anywhere in
         * the grid.
         */
        public void setSelectedId(String id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Assumes the grid layout manager set in onCreateContentView; without a manager no
            // span lookup is installed.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data items take one column, and any later position takes the full span; with
                    // 12 items, position 12 spans all 5 columns.
                    return position < ListUtils.size(getData()) ? 1 : layoutManager.getSpanCount();
                }
            });
        }


        /**
         * Implemented inside onDataLoaded, where downloads are started and stickers applied.
         */
        public interface StickerActionListener {

            void onDownload(StickerResource.StickerConfigItem item);

            void onApply(StickerResource.StickerConfigItem item);
        }
    }

    @Override
    public void onRetry() {
        // Reloads this tab with the flag true when the load-more row asks for a retry.
        getPresenter(StickerPresenter.class).loadTab(tabId, true);
    }

    @Override
    public void onError() {
        // Load-more failures switch the page to load state 32.
        setLoadState(32);
    }

    /**
     * 刷新底层美颜服务的业务配置
     */
    private void refreshStickerConfig() {
        // 清除之前的贴纸配置
        LiveBeautyContext.INSTANCE.sticker().clear();
        // 如果没有选中的特效则直接返回
        if (StickerResource.INSTANCE.getSelectedFile() == null) {
            // Returning here skips the broadcast, so after the clear other tabs keep whatever mark
            // they last had.
            return;
        }
        // 点选后其他tab需要根据选择的ID刷新
        EventBus.getDefault().post("resetStickerConfig", StickerResource.INSTANCE.getSelectedId());

        // Applies the selected sticker asynchronously; a null model in the callback is only logged
        // as an error.
        LiveBeautyContext.INSTANCE.sticker().applySticker(
                StickerResource.INSTANCE.getSelectedFile(),
                model -> {
                    if (model != null) {
                        String message = "refresh sticker config: " + model.getName();
                    } else {
                        Log.e(TAG, "refreshStickerConfig: 贴纸错误！");
                    }
                }
        );
    }

    /**
     * 刷新指定 fragment 的贴纸配置
     */
    public static void callRefreshStickerConfig(StickerSubFragment fragment) {
        // Runs the given fragment's engine refresh and id broadcast; the adapter's onApply
        // callback calls it.
        fragment.refreshStickerConfig();
    }

    /**
     * Returns null before the fragment's first data delivery.
     */
    public static StickerAdapter getAdapter(StickerSubFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Pass 0 to create the default tab, which uses the deferred loading path and gets no load-more
     * listener.
     */
    public static StickerSubFragment newInstance(int tabId) {
        StickerSubFragment fragment = new StickerSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID_KEY, tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
