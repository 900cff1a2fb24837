/*
 * Describes a popup window with a daily count, expiry, sort order, description and type. Each
 * field is read directly and is mapped from a snake_case JSON key.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AutoWindowEntity implements Entity {

    private static final long serialVersionUID = 1542803283180296176L;

    @SerializedName("daily_times")
    public int dailyTimes;
    /**
     * An int, so a missing key yields 0.
     */
    @SerializedName("expire_time")
    public int expireTime;
    @SerializedName("sort")
    public int sort;
    @SerializedName("window_desc")
    public String windowDesc;
    @SerializedName("window_type")
    public String windowType;
}
