/*
 * Carries a list of interaction messages on top of BaseConfig; setItems stores the given list
 * itself, and it is null until then.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;

import java.util.List;

public class MsgInteractionListModel extends BaseConfig {

    private List<MsgInteractionModel> items;

    public List<MsgInteractionModel> getItems() {
        return items;
    }

    public void setItems(List<MsgInteractionModel> items) {
        this.items = items;
    }
}
