/*
 * Pages the music-note messages from the session's message data source and rewraps each feed page
 * as a MsgMusicNoteListModel, keeping only rows whose data is a MsgCardModel. setLoadMoreEnabled
 * gates further pages, and enabling it while no page exists starts the first load; load() and
 * lastPage come from BaseListPresenter.
 */
package com.albevo.player.v2.ui.msg.presenter;

import com.albevo.player.v2.business.msg.model.MsgMusicNoteItem;
import com.albevo.player.v2.business.msg.model.MsgMusicNoteListModel;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.business.business.msg.model.MsgCardModel;
import com.albevo.sdk.business.business.msg.model.MsgFeedListModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import app.live.base.AppContext;

/**
 * Loads the music-note messages, 20 a page, while the list is shown.
 */
public class MsgMusicNotePresenter extends BaseListPresenter<MsgMusicNoteListModel, MsgMusicNoteView> {

    /**
     * Starts false, so loadMore does nothing until setLoadMoreEnabled(true) is called.
     */
    private boolean loadMoreEnabled;

    public MsgMusicNotePresenter(MsgMusicNoteView view) {
        super(view);
    }

    /**
     * Paging runs only while the list is shown; turning it on loads the first page while none is
     * loaded yet.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled && lastPage == null) {
            load(true);
        }
    }

    public void loadMore() {
        if (loadMoreEnabled) {
            load(false);
        }
    }

    @Override
    protected MsgMusicNoteListModel loadPage(boolean refresh) {
        String token = refresh || lastPage == null ? "0" : lastPage.getCursor();
        // As in DynamicPresenter, the mode is kept across a refresh and is empty only before the
        // first page.
        String mode = lastPage == null ? "" : lastPage.getMode();
        MsgFeedListModel feed = AppContext.getInstance().getSession().getMsgDataSource().loadMusicalNotes(mode, token, 20);
        MsgMusicNoteListModel page = new MsgMusicNoteListModel();
        // The feed's cursor, mode and more flag are copied so that the next loadPage can read them
        // from lastPage.
        page.setCursor(feed.getCursor());
        page.setMode(feed.getMode());
        page.setLoadMoreEnabled(feed.isLoadMoreEnabled());
        if (feed.getItems() != null) {
            for (MultiModel row : feed.getItems()) {
                // Rows with any other data are dropped, so a page can hold fewer than 20 rows, or
                // none, while its more flag still allows further pages.
                if (row.getData() instanceof MsgCardModel) {
                    // Each kept row keeps its multi type, and its data is converted by
                    // MsgMusicNoteItem.from.
                    page.getMsgMusicNoteList().add(new MultiModel().setData(MsgMusicNoteItem.from((MsgCardModel) row.getData())).setMultiType(row.getMultiType()));
                }
            }
        }
        return page;
    }
}
