/*
 * Wraps one ProtocolGiveGiftModel so that buildGiftMessage can store a gift row, multi type 6, in
 * the chat list.
 */
package com.albevo.sdk.business.business.model.msg;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public class GiftMsgModel implements MultiData {

    private ProtocolGiveGiftModel gift;

    public ProtocolGiveGiftModel getGift() {
        return gift;
    }

    public void setGift(ProtocolGiveGiftModel gift) {
        this.gift = gift;
    }
}
