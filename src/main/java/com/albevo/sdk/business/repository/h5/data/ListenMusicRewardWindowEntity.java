/*
 * Describes a popup window with coin, daily times, expiry, sort, description and type, read
 * through getters only. It has the same window fields as AutoWindowEntity plus coin, but here they
 * are private and have no annotations.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ListenMusicRewardWindowEntity implements Entity {

    private static final long serialVersionUID = 5240523752524324893L;
    private int coin;
    private int dailyTimes;
    private int expireTime;
    /**
     * An int, so a missing value reads 0.
     */
    private int sort;
    private String windowDesc;
    private String windowType;

    public int getCoin() {
        return coin;
    }

    public int getDailyTimes() {
        return dailyTimes;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getSort() {
        return sort;
    }

    public String getWindowDesc() {
        return windowDesc;
    }

    public String getWindowType() {
        return windowType;
    }
}
