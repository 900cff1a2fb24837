/*
 * Extends BaseConfig with one final list of rows, which is never null and which callers fill
 * through the reference the getter returns.
 */
package com.albevo.player.v2.business.msg.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

import app.music.base.BaseConfig;

/**
 * One page of music-note messages, as list rows.
 */
public class MsgMusicNoteListModel extends BaseConfig {

    private final List<MultiModel> msgMusicNoteList = new ArrayList<>();

    public List<MultiModel> getMsgMusicNoteList() {
        return msgMusicNoteList;
    }
}
