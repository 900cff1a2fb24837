package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

public interface BuyKeyView {

    /**
     * Receives the ticket balance returned by the purchase.
     */
    void onKeysBought(int balance);
}
