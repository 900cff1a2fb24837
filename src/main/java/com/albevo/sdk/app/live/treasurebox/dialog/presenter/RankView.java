/*
 * Callbacks through which RankPresenter delivers a ranking page, along with whether it replaced
 * the list, or reports a load error.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.business.business.live.model.ContentListModel;

public interface RankView {

    void showRankPage(boolean refresh, ContentListModel page);

    void onError(Throwable e);

}
