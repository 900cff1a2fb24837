/*
 * Holds a list of MusicEntity items plus mode and lastId strings, all parsed from JSON by Gson;
 * musicList is null when its key is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MusicListEntity implements Entity {
    private static final long serialVersionUID = -3574821150639297882L;

    private List<MusicEntity> musicList;
    private String mode;
    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public String getMode() {
        return mode;
    }

    public List<MusicEntity> getMusicList() {
        return musicList;
    }
}
