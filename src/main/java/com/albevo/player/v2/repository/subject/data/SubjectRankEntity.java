/*
 * Same shape as SubjectMusicListEntity, but with a rank_list of SubjectEntity; lastId defaults to
 * 0 when last_id is absent, and rankList then stays null.
 */
package com.albevo.player.v2.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SubjectRankEntity implements Entity {

    private static final long serialVersionUID = -2202962141389170130L;
    @SerializedName("last_id")
    private int lastId;
    @SerializedName("rank_list")
    private List<SubjectEntity> rankList;

    public int getLastId() {
        return lastId;
    }

    public List<SubjectEntity> getRankList() {
        return rankList;
    }
}
