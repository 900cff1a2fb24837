/*
 * Wraps one icon string, used for example in the grade list of FullRoomEntity.UserEntity.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class Icon implements Entity {

    private static final long serialVersionUID = -3018180519340178138L;

    /**
     * The JSON key icon_small binds to the shorter field name icon.
     */
    @SerializedName(value = "icon_small")
    private String icon;

    public String getIcon() {
        return icon;
    }
}
