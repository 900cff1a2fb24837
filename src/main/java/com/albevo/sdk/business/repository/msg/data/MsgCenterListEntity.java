/*
 * Wraps the list of MsgCenterEntity entries for the message center; rows is null, not empty, when
 * the source has none.
 */
package com.albevo.sdk.business.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MsgCenterListEntity implements Entity {
    private static final long serialVersionUID = 7142740904026294156L;
    private List<MsgCenterEntity> rows;

    public List<MsgCenterEntity> getRows() {
        return rows;
    }
}
