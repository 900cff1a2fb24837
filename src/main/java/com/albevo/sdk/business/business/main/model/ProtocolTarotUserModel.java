/*
 * Links one recipient to the gifts a draw gave them. ProtocolGiveTarotModel holds a list of these,
 * and each gift list holds ProtocolTarotModel entries.
 */
package com.albevo.sdk.business.business.main.model;

import androidx.annotation.Keep;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import java.util.List;

/**
 * The gifts a tarot draw gave to one user.
 */
@Keep
public class ProtocolTarotUserModel {

    private ProtocolUserModel to;
    private List<ProtocolTarotModel> gift;

    public ProtocolUserModel getTo() {
        return to;
    }

    public List<ProtocolTarotModel> getGift() {
        return gift;
    }
}
