/*
 * Plain holder for a list of info messages, not derived from BaseConfig; the list is null until
 * set.
 */
package com.albevo.sdk.business.business.msg.model;

import java.util.List;

public class MsgInfoListModel {

    private List<MsgInfoModel> items;

    public List<MsgInfoModel> getItems() {
        return items;
    }

    public void setItems(List<MsgInfoModel> items) {
        this.items = items;
    }
}
