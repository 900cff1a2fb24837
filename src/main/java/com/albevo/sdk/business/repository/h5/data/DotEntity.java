/*
 * Groups three counters of the same TaskDotEntity shape under the keys fission, task and welfare.
 * Any group that is absent stays null.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class DotEntity implements Entity {
    private static final long serialVersionUID = 4576842278105995867L;

    @SerializedName("fission")
    public TaskDotEntity fission;
    @SerializedName("task")
    public TaskDotEntity task;
    @SerializedName("welfare")
    public TaskDotEntity welfare;

    /**
     * Two int counts, normal and num, both of which read 0 when missing.
     */
    public static class TaskDotEntity implements Entity {
        private static final long serialVersionUID = 680159616161119060L;

        @SerializedName("normal")
        public int normal;
        @SerializedName("num")
        public int num;
    }
}
