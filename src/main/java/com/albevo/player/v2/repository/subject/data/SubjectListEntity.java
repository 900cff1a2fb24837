/*
 * Maps a subject list through Gson's @SerializedName, so the snake_case keys interval_time and
 * is_show fill camelCase fields; an absent key leaves intervalTime at 0 and show at false.
 */
package com.albevo.player.v2.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SubjectListEntity implements Entity {

    private static final long serialVersionUID = 6320570905125289668L;
    @SerializedName("subjectList")
    private List<SubjectEntity> subjectList;
    @SerializedName("interval_time")
    private int intervalTime;
    @SerializedName("is_show")
    private boolean show;

    public List<SubjectEntity> getSubjectList() {
        return subjectList;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public boolean isShow() {
        return show;
    }
}
