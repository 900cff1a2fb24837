/*
 * Holds a list of filter configuration items plus an int index, both plain fields set and read
 * independently; index defaults to 0, nothing checks it against the list's size, and the list is
 * null until setList.
 */
package com.albevo.live.video.persistent.model;

import com.galravan.appbase.resource.FilterResource;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FilterModel implements Entity {

    private static final long serialVersionUID = 2632855350287671304L;
    private List<FilterResource.FilterConfigItem> list;

    private int index;

    public int getIndex() {
        return index;
    }

    public List<FilterResource.FilterConfigItem> getList() {
        return list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(List<FilterResource.FilterConfigItem> list) {
        this.list = list;
    }
}
