/*
 * Wraps a list of MsgTypeModel summary rows on top of BaseConfig; the list is held by reference
 * and is null until setItems.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;

import java.util.List;

public class MsgSummaryListModel extends BaseConfig {

    private List<MsgTypeModel> items;

    public List<MsgTypeModel> getItems() {
        return items;
    }

    public void setItems(List<MsgTypeModel> items) {
        this.items = items;
    }
}
