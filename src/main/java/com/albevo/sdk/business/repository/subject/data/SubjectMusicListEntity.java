/*
 * Carries a list of MusicEntity items from the music_list key plus the numeric last_id value
 * returned with it.
 */
package com.albevo.sdk.business.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.repository.media.data.MusicEntity;

import java.util.List;

/**
 * 专辑歌曲列表Entity
 */
public class SubjectMusicListEntity implements Entity {

    private static final long serialVersionUID = -1688179693065302460L;

    /**
     * Stays 0 when last_id is absent, which callers cannot tell apart from a sent 0.
     */
    @SerializedName("last_id")
    private int lastId;

    @SerializedName("music_list")
    private List<MusicEntity> musicList;

    public int getLastId() {
        return lastId;
    }

    public List<MusicEntity> getMusicList() {
        return musicList;
    }
}
