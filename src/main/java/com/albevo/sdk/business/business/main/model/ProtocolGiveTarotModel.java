/*
 * @Keep stops code shrinking from renaming or removing this class and its fields. The message
 * forms a tree: data holds one ProtocolTarotUserModel per recipient, and each of those holds a
 * list of ProtocolTarotModel gifts.
 */
package com.albevo.sdk.business.business.main.model;

import androidx.annotation.Keep;

import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import java.util.List;

/**
 * The room's give-tarot message: who drew, the draw's name, count and effect, and the gifts each
 * user received.
 */
@Keep
public class ProtocolGiveTarotModel {

    private ProtocolUserModel from;
    private String tarotName;
    private int tarotCount;
    private String tarotEffectImg;
    /**
     * Null when it is never filled. getData returns this list itself, not a copy.
     */
    private List<ProtocolTarotUserModel> data;

    public ProtocolUserModel getFrom() {
        return from;
    }

    public String getTarotName() {
        return tarotName;
    }

    public int getTarotCount() {
        return tarotCount;
    }

    public String getTarotEffectImg() {
        return tarotEffectImg;
    }

    public List<ProtocolTarotUserModel> getData() {
        return data;
    }
}
