/*
 * Holds two boolean flags, invisible and mysterious, each false unless the JSON sets it true.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ChangeUserSpecialSettingInfoEntity implements Entity {

    private static final long serialVersionUID = 3472182761048029627L;

    private boolean invisible;
    private boolean mysterious;

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isMysterious() {
        return mysterious;
    }
}
