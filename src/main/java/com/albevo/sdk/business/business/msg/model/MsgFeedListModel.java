/*
 * Holds a list of MultiModel feed entries on top of BaseConfig; the list is kept by reference and
 * stays null until setItems.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public class MsgFeedListModel extends BaseConfig {

    private List<MultiModel> items;

    public List<MultiModel> getItems() {
        return items;
    }

    public void setItems(List<MultiModel> items) {
        this.items = items;
    }
}
