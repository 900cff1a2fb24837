/*
 * Wraps a list of MsgItem entries on top of BaseConfig; the list is held by reference and is null
 * until setItems.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;

import java.util.List;

public class MsgItemListModel extends BaseConfig {

    private List<MsgItem> items;

    public List<MsgItem> getItems() {
        return items;
    }

    public void setItems(List<MsgItem> items) {
        this.items = items;
    }
}
