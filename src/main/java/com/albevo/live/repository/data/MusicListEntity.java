/*
 * One page of MusicEntity items with a string lastId cursor and a mode string. lastId is kept as
 * text, unlike the int cursor in LiveUserListEntity.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MusicListEntity implements Entity {

    private static final long serialVersionUID = -3574821150639297882L;
    private String lastId;
    private String mode;
    private List<MusicEntity> musicList;

    public String getMode() {
        return mode;
    }

    public String getLastId() {
        return lastId;
    }

    public List<MusicEntity> getMusicList() {
        return musicList;
    }
}
