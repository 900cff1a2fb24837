/*
 * Wraps a list of comment models on top of BaseConfig; the list is stored by reference and is null
 * until setItems.
 */
package com.albevo.sdk.business.business.msg.model;

import app.music.base.BaseConfig;

import java.util.List;

public class MsgCommentListModel extends BaseConfig {

    private List<MsgCommentModel> items;

    public List<MsgCommentModel> getItems() {
        return items;
    }

    public void setItems(List<MsgCommentModel> items) {
        this.items = items;
    }
}
