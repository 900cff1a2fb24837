/*
 * Wraps a list of SubjectEntity items together with an interval value and a show flag, all filled
 * from the interval_time, is_show and subjectList keys.
 */
package com.albevo.sdk.business.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SubjectListEntity implements Entity {

    private static final long serialVersionUID = 6320570905125289668L;

    /**
     * An int, so a missing interval_time key reads as 0, just like a sent 0.
     */
    @SerializedName(value = "interval_time")
    private int intervalTime;

    @SerializedName(value = "is_show")
    private boolean show;

    @SerializedName(value = "subjectList")
    private List<SubjectEntity> subjectList;

    public int getIntervalTime() {
        return intervalTime;
    }

    public List<SubjectEntity> getSubjectList() {
        return subjectList;
    }

    public boolean isShow() {
        return show;
    }
}
