/*
 * Holds a list of beauty configuration items as an Entity with a fixed serialVersionUID; the list
 * is read and replaced as a whole and is null until setList is called.
 */
package com.albevo.live.video.persistent.model;

import com.galravan.appbase.resource.BeautyResource;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class BeautyModel implements Entity {

    private static final long serialVersionUID = -9126844708700182583L;

    private List<BeautyResource.BeautyConfigItem> list;

    public List<BeautyResource.BeautyConfigItem> getList() {
        return list;
    }

    public void setList(List<BeautyResource.BeautyConfigItem> list) {
        this.list = list;
    }
}
