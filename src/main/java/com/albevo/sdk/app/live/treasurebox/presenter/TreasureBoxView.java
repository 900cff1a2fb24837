/*
 * Callbacks the treasure-box presenter calls with the loaded box info, the lottery draw result, or
 * a draw failure.
 */
package com.albevo.sdk.app.live.treasurebox.presenter;

import com.albevo.sdk.business.business.live.model.PagedItems;
import com.albevo.sdk.business.business.live.model.PairInfoModel;

public interface TreasureBoxView {

    void onTreasureBoxModel(PairInfoModel model);

    void onOpenModel(PagedItems confModel);

    void onOpenError(Throwable error);
}
