/*
 * Holds one public boolean valid, which is false unless deserialization sets it.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RelifEntity implements Entity {
    private static final long serialVersionUID = -3374353670667713045L;

    public boolean valid;
}
