/*
 * Wraps the list of pulled IM messages under the list key; getList returns that list itself, or
 * null when the key is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class CheckImPullMessageResultEntity implements Entity {

    private static final long serialVersionUID = -8562673168975638485L;

    private List<CheckImPullMessageEntity> list;

    public List<CheckImPullMessageEntity> getList() {
        return list;
    }
}
