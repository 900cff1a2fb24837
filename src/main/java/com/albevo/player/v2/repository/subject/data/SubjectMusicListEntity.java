/*
 * Maps a page of MusicEntity items and its last_id through Gson annotations; lastId is an int, so
 * Gson rejects a non-numeric last_id, and absent keys leave lastId at 0 and the list null.
 */
package com.albevo.player.v2.repository.subject.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.player.v2.repository.media.data.MusicEntity;

import java.util.List;

public class SubjectMusicListEntity implements Entity {

    private static final long serialVersionUID = -1688179693065302460L;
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
