/*
 * Callbacks through which PrizePresenter delivers a loaded page of records, along with whether it
 * replaced the list, or reports a load error.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.business.business.live.model.LiveSectionList;

public interface PrizeView {

    void showRecords(boolean refresh, LiveSectionList records);

    void onError(Throwable e);

}
