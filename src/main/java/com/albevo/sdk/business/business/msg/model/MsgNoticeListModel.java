/*
 * Wraps a list of notice models on top of BaseConfig; the list is held by reference and is null
 * until setItems.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;

import java.util.List;

public class MsgNoticeListModel extends BaseConfig {

    private List<MsgNoticeModel> items;

    public List<MsgNoticeModel> getItems() {
        return items;
    }

    public void setItems(List<MsgNoticeModel> items) {
        this.items = items;
    }
}
