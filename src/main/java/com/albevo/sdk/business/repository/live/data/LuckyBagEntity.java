/*
 * Describes a lucky bag as parsed from JSON: the PackageEntity items it holds, a diamond count and
 * an effect URL.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LuckyBagEntity implements Entity {
    private static final long serialVersionUID = -8941866159835899298L;

    /**
     * package is a Java keyword, so the annotation maps the JSON key package onto packageEntities.
     */
    @SerializedName("package")
    private List<PackageEntity> packageEntities;
    private int diamondNum;
    private String blessBagDynamicEffect; // 动态特效url


    public String getBlessBagDynamicEffect() {
        return blessBagDynamicEffect;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public List<PackageEntity> getPackageEntities() {
        return packageEntities;
    }
}
