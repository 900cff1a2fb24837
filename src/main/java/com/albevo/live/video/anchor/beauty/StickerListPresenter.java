/*
 * Pages sticker lists for a StickerListView on the work pool and keeps the paging cursor between
 * calls. Tab 0 returns the stickers StickerResource holds as used, with no network call. Other
 * tabs fetch 20 items at a time from the live-room data source, starting from the cursor. A call
 * with firstPage set resets the cursor to "0". Each successful result replaces the cursor with the
 * page's lastId before the page reaches the view.
 */
package com.albevo.live.video.anchor.beauty;

import androidx.annotation.NonNull;

import com.galravan.appbase.resource.StickerResource;
import com.albevo.live.business.model.StickerGroup;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.galravan.appbase.resource.StickerResource.StickerConfigItem;

import app.net.task.ErrorHandler;
import app.net.task.ResultCallback;
import app.net.task.Task;
import app.live.base.AppContext;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerListPresenter extends MvpPresenter {
    /**
     * Paging cursor shared by the background task, which reads it, and the success callback, which
     * overwrites it; for tab 0 it takes whatever the unset page field holds.
     */
    private String lastId;
    private final StickerListView view;

    public StickerListPresenter(StickerListView view) {
        this.view = view;
    }

    @NonNull
    private StickerGroup buildPage(List<StickerConfigItem> stickerItems) {
        List<StickerResource.StickerConfigItem> stickers = new ArrayList<>();
        for (StickerConfigItem item : stickerItems) {
            stickers.add(new StickerResource.StickerConfigItem(item.getId(), item.getIcon(), item.getName(), item.getUrl()));
        }
        StickerGroup page = new StickerGroup();
        if (CollectionUtils.isNotEmpty(stickerItems)) {
            // The next cursor is read from the first item's lastId.
            page.setLastId(stickerItems.get(0).getLastId());
        }
        page.setItems(stickers);
        return page;
    }

    public void loadStickers(int tabId, boolean firstPage) {
        if (firstPage) {
            lastId = "0";
        }
        getWorkPool().submit(new Task<StickerGroup>() {
            @Override
            public StickerGroup call() {
                // The tab 0 page never sets lastId, so it never continues paging.
                if (tabId == 0) {
                    StickerResource.INSTANCE.init();
                    StickerGroup page = new StickerGroup();
                    page.setItems(StickerResource.INSTANCE.getUsedStickerConfigItems());
                    return page;
                }
                List<StickerConfigItem> stickerItems = AppContext.getInstance().getSession().getLiveRoomDataSource().getStickerList(tabId, lastId, 20);
                return buildPage(stickerItems);
            }
        }).onSuccess(new ResultCallback<StickerGroup>() {
            @Override
            public void onResult(StickerGroup page) {
                lastId = page.getLastId();
                view.showStickers(firstPage, page);
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable e) {
                view.onError();
                return false;
            }
        }).apply();
    }
}
