/*
 * Holds a list of plastic configuration items as an Entity with a fixed serialVersionUID; the list
 * is replaced and returned as a whole and stays null until setList is called.
 */
package com.albevo.live.video.persistent.model;

import com.galravan.appbase.resource.PlasticResource;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class PlasticModel implements Entity {
    private static final long serialVersionUID = -218934407735652055L;
    private List<PlasticResource.PlasticConfigItem> list;

    public List<PlasticResource.PlasticConfigItem> getList() {
        return list;
    }

    public void setList(List<PlasticResource.PlasticConfigItem> list) {
        this.list = list;
    }
}
