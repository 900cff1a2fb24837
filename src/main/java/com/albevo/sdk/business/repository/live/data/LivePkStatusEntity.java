/*
 * Wraps a single int PK status, which reads 0 when no value was loaded.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LivePkStatusEntity implements Entity {

    private static final long serialVersionUID = 3452565912140682891L;

    //pk 状态
    private int status;

    public int getStatus() {
        return status;
    }
}
