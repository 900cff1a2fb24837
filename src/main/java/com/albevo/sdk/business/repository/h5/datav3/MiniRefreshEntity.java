/*
 * Holds one mini page refresh payload parsed by Gson, with each JSON key bound to its field
 * through SerializedName.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 描述：迷你页面刷新数据
 *
 */
public class MiniRefreshEntity implements Entity {

    private static final long serialVersionUID = -642653716924600388L;

    @SerializedName("task_value")
    public String taskValue;
    /**
     * progressStatus stays 0 when the key is absent, because Gson leaves primitive fields at their
     * defaults.
     */
    @SerializedName("progress_status")
    public int progressStatus;
    @SerializedName("target_value")
    public String targetValue;
}
