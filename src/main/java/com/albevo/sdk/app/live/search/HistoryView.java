/*
 * Receives HistoryPresenter's results; historyDataLoaded and hotWordsLoaded get null when their
 * request failed.
 */
package com.albevo.sdk.app.live.search;

import com.albevo.sdk.business.business.live.model.HotSearchModel;
import com.albevo.sdk.business.business.live.model.LiveNotice;

import java.util.List;

interface HistoryView {

    void historyDataLoaded(List<LiveNotice> data);

    void hotWordsLoaded(List<HotSearchModel> data);

    void clearedHistory();
}
