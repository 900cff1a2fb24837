/*
 * Callbacks the presenter uses to report that gift data loaded or failed.
 */
package com.albevo.sdk.app.live.gift;

public interface GiftPanelView {

    void setContentLoaded(boolean rebuildTabs);

    void onLoadFailed();

    void onBalanceUpdated();

}
