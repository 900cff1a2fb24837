/*
 * Wraps a single DynamicListEntity.UgcList under the key ugcInfo, reusing that list's item type;
 * with no setter, ugcInfo stays null unless filled from outside.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.player.v2.repository.dynamic.data.DynamicListEntity;

public class SaveUgcEntity implements Entity {
    private static final long serialVersionUID = 2891661165374384314L;

    private DynamicListEntity.UgcList ugcInfo;

    public DynamicListEntity.UgcList getUgcInfo() {
        return ugcInfo;
    }
}
