package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

public interface BuyKeyView {

    /**
     * Receives the count returned by openTreasureBox.
     */
    void onBoxOpened(int count);
}
