/*
 * Pages today's and yesterday's activity rankings, 20 entries per request, through the work pool.
 * Each day keeps its own cursor, so the two lists page independently. A refresh resets only the
 * chosen day's cursor to "0". Each successful page stores its title as that day's next cursor
 * before RankView gets the page.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.ContentListModel;

import app.live.base.AppContext;

public class RankPresenter extends MvpPresenter {

    private final RankView view;

    /**
     * Both are null until the first refresh or the first successful page for that day.
     */
    private String todayCursor;
    private String yesterdayCursor;

    public RankPresenter(RankView view) {
        this.view = view;
    }

    private ContentListModel requestPage(String activityId, boolean today) {
        // If no refresh has run for that day yet, the id sent is still null.
        String lastId = today ? todayCursor : yesterdayCursor;
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getActivityRank(activityId, lastId, today, 20);
    }

    private void onPageLoaded(boolean today, boolean refresh, ContentListModel page) {
        if (today) {
            // Cursors change only on success, so a failed request leaves the next call asking for
            // the same page.
            todayCursor = page.getTitle();
        } else {
            yesterdayCursor = page.getTitle();
        }
        view.showRankPage(refresh, page);
    }

    private boolean onLoadError(Throwable e) {
        view.onError(e);
        return false;
    }

    public void loadRankPage(boolean refresh, String activityId, boolean today) {
        // Only the selected day's cursor is reset, so the other tab keeps its place.
        if (refresh) {
            if (today) {
                todayCursor = "0";
            } else {
                yesterdayCursor = "0";
            }
        }
        getWorkPool().submit(
                () -> {
                    return requestPage(activityId, today);
                }
        ).onSuccess(
                page -> {
                    onPageLoaded(today, refresh, page);
                }
        ).onError(
                this::onLoadError
        ).apply();
    }

}
