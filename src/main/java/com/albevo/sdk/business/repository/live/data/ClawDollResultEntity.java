/*
 * Carries a name and a list of doll gift entries read from a JSON response.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ClawDollResultEntity implements Entity {

    private static final long serialVersionUID = -2989840977553680900L;

    /**
     * "package" is a Java keyword, so the JSON key is bound to a field named packageX instead.
     */
    @SerializedName("package")
    private List<DollGiftEntity> packageX;

    private String name;

    public String getName() {
        return name;
    }

    public List<DollGiftEntity> getPackageX() {
        return packageX;
    }
}
