/*
 * Holds a list of SubjectEntity rows from rank_list together with the numeric last_id, reusing the
 * same SubjectEntity type as SubjectListEntity.
 */
package com.albevo.sdk.business.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 专辑排行列表Entity
 */
public class SubjectRankEntity implements Entity {

    private static final long serialVersionUID = -2202962141389170130L;

    @SerializedName("last_id")
    private int lastId;

    /**
     * Null, not empty, when rank_list is missing from the JSON.
     */
    @SerializedName("rank_list")
    private List<SubjectEntity> rankList;

    public int getLastId() {
        return lastId;
    }

    public List<SubjectEntity> getRankList() {
        return rankList;
    }
}
