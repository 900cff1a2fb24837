/*
 * Holds a list of strings under the list key; getList returns that list itself, or null if the key
 * is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ActivityMarqueeEntity implements Entity {

    private static final long serialVersionUID = -8037256840940537951L;

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
