/*
 * Shows one tab of stickers in a five-column grid fed by a StickerListPresenter, and downloads,
 * unzips and applies stickers when they are tapped. Tab 0 lists locally used stickers, is reloaded
 * on visibility changes and is never paged. Other tabs load their first page on first visibility
 * and page further through load-more. Tapping an idle item starts a download that marks it
 * downloaded once unzipped. Tapping a downloaded item records it in StickerResource and
 * BeautyConfigStore and reapplies the effect. Applying posts the selected id on
 * "resetStickerConfig", which every instance observes to move its highlight.
 */
package com.albevo.live.video.anchor.beauty;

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
import com.galravan.appbase.storage.FileDirs;
import com.albevo.live.R;
import com.albevo.live.beauty.config.BeautyConfigStore;
import com.albevo.live.business.model.StickerGroup;
import com.albevo.live.player.download.Downloader;
import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.livebeauty.ui.RoundProgressView;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;

import common.io.zip.ZipUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;

public class StickerSubFragment extends RefreshFragment implements StickerListView, LoadMoreListener {
    private static final String TAG = "StickerSubFragment";
    private static final String TAB_ID_KEY = "tabId";
    private int tabId;
    private RecyclerView recyclerView;
    private StickerAdapter adapter;

    /**
     * Tab 0 is the used-stickers tab: no load-more listener, and it loads in onVisibilityChanged
     * instead of onFirstVisible.
     */
    private boolean isAllTab() {
        return tabId == 0;
    }

    /**
     * The tab id travels in the arguments bundle and is read back in onCreate.
     */
    static StickerSubFragment newInstance(int tabId) {
        StickerSubFragment fragment = new StickerSubFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_ID_KEY, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the same steps as refreshStickerConfig without needing an instance. The current effect
     * is always cleared first, so with no selected file the result is no sticker at all.
     */
    public static void applyStickerConfig() {
        if (LiveBeautyContext.INSTANCE.sticker() == null) {
            return;
        }
        LiveBeautyContext.INSTANCE.sticker().clear();
        // 只有明确选择了才生效
        if (StickerResource.INSTANCE.getSelectedFile() == null) {
            return;
        }
        // The id is posted before the face mask loads, so fragments observing it move their
        // highlight even when loading then yields a null model, which is only logged.
        LiveMirror.getInstance().post("resetStickerConfig", StickerResource.INSTANCE.getSelectedId());
        LiveBeautyContext.INSTANCE.sticker().loadFaceMask(StickerResource.INSTANCE.getSelectedFile(), model -> {
            if (model == null) {
                Log.e(TAG, "refreshStickerConfig: 贴纸错误！");
            }
        });
    }

    /**
     * Before the first page arrives there is no adapter; the current selection is read from
     * StickerResource when the adapter is built.
     */
    private void updateSelectedId(String selectedId) {
        if (adapter != null) {
            adapter.setSelectedId(selectedId);
        }
    }

    // 更新贴纸资源
    private void refreshStickerConfig() {
        if (LiveBeautyContext.INSTANCE.sticker() == null) {
            return;
        }
        LiveBeautyContext.INSTANCE.sticker().clear();
        // 只有明确选择了才生效
        if (StickerResource.INSTANCE.getSelectedFile() == null) {
            return;
        }
        // Observers, this fragment included, receive the id through updateSelectedId and redraw
        // the highlight.
        LiveMirror.getInstance().post("resetStickerConfig", StickerResource.INSTANCE.getSelectedId());
        LiveBeautyContext.INSTANCE.sticker().loadFaceMask(StickerResource.INSTANCE.getSelectedFile(), model -> {
            if (model == null) {
                Log.e(TAG, "refreshStickerConfig: 贴纸错误！");
            }
        });
    }

    @Override
    public void showStickers(boolean firstPage, StickerGroup stickers) {
        // The adapter is built on the first delivery and kept, so later pages reuse its listener
        // and selection state.
        if (adapter == null) {
            adapter = new StickerAdapter(getContext(), new StickerAdapter.OnStickerActionListener() {
                @Override
                public void onDownload(StickerResource.StickerConfigItem stickerConfigItem) {
                    // The archive is saved as <id>.zip in the sticker directory, replacing any
                    // existing file; each progress tick redraws only that item's row, found by
                    // looking the item up in the current list.
                    Downloader.create(getContext(), new Downloader.Callback() {
                        @Override
                        public void onDoing(Downloader downloader, int progress) {
                            stickerConfigItem.setDownloadProgress(progress);
                            adapter.notifyItemChanged(adapter.getItems().indexOf(stickerConfigItem));
                        }

                        @Override
                        public void onSuccess(Downloader downloader, File file) {
                            try {
                                // It is unzipped into a sibling folder named by the id. The status
                                // becomes downloaded only after unzipping succeeds; on failure it
                                // returns to idle, so the download icon comes back and the next
                                // tap retries.
                                ZipUtils.unzip(file.getAbsolutePath(), file.getParent() + "/" + stickerConfigItem.getId());
                                stickerConfigItem.setStatus(StickerResource.StickerConfigItem.STATUS_DOWNLOADED);
                                adapter.notifyItemChanged(adapter.getItems().indexOf(stickerConfigItem));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "onSuccess: 解压失败：", e);
                                stickerConfigItem.setStatus(StickerResource.StickerConfigItem.STATUS_IDLE);
                                adapter.notifyItemChanged(adapter.getItems().indexOf(stickerConfigItem));
                            }
                        }

                        @Override
                        public void onFailed(Downloader downloader, Exception e) {
                            Log.e(TAG, "onFailed: ", e);
                            // Resetting both status and progress shows the download icon again and
                            // hides the stale progress ring.
                            stickerConfigItem.setStatus(StickerResource.StickerConfigItem.STATUS_IDLE);
                            stickerConfigItem.setDownloadProgress(0);
                            adapter.notifyItemChanged(adapter.getItems().indexOf(stickerConfigItem));
                        }
                    }).url(stickerConfigItem.getUrl())
                            .folder(FileDirs.INSTANCE.getStickerDir().getAbsolutePath())
                            .fileName(stickerConfigItem.getId() + ".zip")
                            .overwrite(true)
                            .start();
                }

                @Override
                public void onUse(StickerResource.StickerConfigItem stickerInfo) {
                    // StickerResource会存储最近使用的配置
                    StickerResource.INSTANCE.use(stickerInfo);
                    // Storing the item in BeautyConfigStore as well keeps it there, and then
                    // refreshStickerConfig applies the selected file.
                    ModuleManager.getInstance().get(BeautyConfigStore.class).setStickerItem(stickerInfo);
                    refreshStickerConfig();
                }
            });
            if (!isAllTab()) {
                adapter.getLoadMoreModule().setLoadMoreListener(this);
            }
            // A highlight is shown only when a selected file exists, matching
            // refreshStickerConfig, which applies nothing without one.
            String selectedId = StickerResource.INSTANCE.getSelectedFile() == null ?
                    null : StickerResource.INSTANCE.getSelectedId();
            adapter.setSelectedId(selectedId);
            recyclerView.setAdapter(adapter);
        }
        boolean hasData = CollectionUtils.isNotEmpty(stickers.getItems());
        // A first page replaces the list and shows the empty state when it has no items. A later
        // page is appended, and an empty one marks loading as finished, so load-more stops.
        if (firstPage) {
            adapter.setItems(stickers.getItems());
            switchState(hasData ? STATE_CONTENT : STATE_EMPTY);
        } else {
            adapter.addItems(stickers.getItems());
            if (hasData) {
                adapter.getLoadMoreModule().resetLoadMore();
            } else {
                adapter.getLoadMoreModule().setLoadEnd();
            }
        }
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // Registered only for tabs other than 0; the presenter continues from the cursor the last
        // page left.
        findPresenter(StickerListPresenter.class).loadStickers(tabId, false);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        if (!isAllTab()) {
            // Tab 0 is skipped here because onVisibilityChanged loads it.
            findPresenter(StickerListPresenter.class).loadStickers(tabId, true);
        }
        setDarkTheme();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new StickerListPresenter(this)
        };
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
        setBackgroundColor(Color.parseColor("#262626"));
        recyclerView = view.findViewById(R.id.recyclerView);
        // Five columns per row; the span lookup in StickerAdapter widens the rows past the items
        // to the full row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Posts from any instance or from applyStickerConfig update this grid's highlight.
        LiveMirror.getInstance().observe(this, "resetStickerConfig", String.class, s -> updateSelectedId(s));
        return view;
    }

    @Override
    public void onRetry() {
        // A retry always restarts from the first page, which resets the presenter's cursor.
        findPresenter(StickerListPresenter.class).loadStickers(tabId, true);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeOnFragment) {
        super.onVisibilityChanged(visible, invokeOnFragment);
        // Tab 0 reloads on every visibility change, whether it is becoming visible or hidden, so
        // its used list stays current.
        if (isAllTab()) {
            findPresenter(StickerListPresenter.class).loadStickers(tabId, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments tabId stays 0, so the fragment acts as the used-stickers tab.
            tabId = getArguments().getInt(TAB_ID_KEY);
        }
        // The shimmer stays until showStickers or onError switches state.
        setState(STATE_LOADING_SHIMMER);
    }

    @Override
    public void onError() {
        // Any failed load, including a load-more page, switches the whole fragment to the error
        // state.
        switchState(STATE_ERROR);
    }

    @Override
    public void onRefreshStart(boolean firstPage) {
        findPresenter(StickerListPresenter.class).loadStickers(tabId, firstPage);
    }

    /**
     * Adapter that tracks the selected sticker id and turns taps into download or use calls
     * according to each item's status.
     */
    static class StickerAdapter extends SimpleAdapter<StickerResource.StickerConfigItem, StickerViewHolder> {

        public interface OnStickerActionListener {
            void onDownload(StickerResource.StickerConfigItem stickerInfo);

            void onUse(StickerResource.StickerConfigItem stickerInfo);
        }

        private final OnStickerActionListener listener;
        private String selectedId;

        StickerAdapter(Context context, OnStickerActionListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected StickerViewHolder createContentViewHolder(@NonNull ViewGroup parent, int type) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_sticker_icon, parent, false);
            return new StickerViewHolder(itemView);
        }

        @Override
        protected void bindData(@NonNull StickerViewHolder holder, int position) {
            super.bindData(holder, position);
            StickerResource.StickerConfigItem item = getItems().get(position);
            // Selection is matched by id, so a highlight survives the list being replaced with new
            // item objects.
            holder.selected.setVisibility(StringUtils.equals(selectedId, item.getId()) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @SensorsDataInstrumented
        private void onItemClick(StickerResource.StickerConfigItem item, View v) {
            // The item is marked downloading before the download starts, so its row shows progress
            // at once and further taps fall through both branches and do nothing. Afterwards every
            // row is redrawn.
            if (item.getStatus() == StickerResource.StickerConfigItem.STATUS_IDLE) {
                item.setStatus(StickerResource.StickerConfigItem.STATUS_DOWNLOADING);
                listener.onDownload(item);
            } else if (item.getStatus() == StickerResource.StickerConfigItem.STATUS_DOWNLOADED) {
                listener.onUse(item);
            }
            notifyDataSetChanged();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
            // The whole list is redrawn because the row that held the old highlight is not
            // tracked.
            notifyDataSetChanged();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // With no layout manager the default span sizes stay in place; createContentView sets
            // the grid before the adapter is attached.
            if (manager == null) {
                return;
            }
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Item positions take one column each, and any position past the items takes
                    // the whole row. For example, with 12 items, position 12 spans all 5 columns.
                    return position < CollectionUtils.size(getItems()) ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    /**
     * Row views for one sticker: icon, name, selection marker, download icon and progress ring.
     */
    static class StickerViewHolder extends SimpleViewHolder<StickerResource.StickerConfigItem> {
        ImageView icon;
        TextView name;
        View selected;
        ImageView download;
        RoundProgressView progress;

        StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selected = itemView.findViewById(R.id.selected);
            download = itemView.findViewById(R.id.download);
            progress = itemView.findViewById(R.id.progress);

            // The progress ring and the icon are clipped to the same 8.0F corner radius, so the
            // ring sits over the icon's shape.
            ViewUtils.clipRoundCorner(progress, 8.0F);
            ViewUtils.clipRoundCorner(icon, 8.0F);
        }

        @Override
        public void bind(@NonNull StickerResource.StickerConfigItem item) {
            ImageLoader.load(icon, item.getIcon());
            name.setText(item.getName());
            // A downloading item shows only the ring, an idle one only the download icon, and a
            // downloaded item neither, which shows it is ready to use.
            progress.setVisibility(item.getStatus() == StickerResource.StickerConfigItem.STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
            progress.setProgress(item.getDownloadProgress());
            download.setVisibility(item.getStatus() == StickerResource.StickerConfigItem.STATUS_IDLE ? View.VISIBLE : View.GONE);
        }
    }
}
