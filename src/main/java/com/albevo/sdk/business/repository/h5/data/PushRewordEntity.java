/*
 * Holds a single int coin count, which reads 0 if no value is bound.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class PushRewordEntity implements Entity {
    private static final long serialVersionUID = 1730161381493219933L;
    public int coin;
}
