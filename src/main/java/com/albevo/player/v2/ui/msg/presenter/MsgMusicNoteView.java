package com.albevo.player.v2.ui.msg.presenter;

import com.albevo.player.v2.business.msg.model.MsgMusicNoteListModel;
import com.albevo.sdk.app.ui.common.DataLoadListener;

/**
 * The music-note message list as its presenter sees it.
 */
public interface MsgMusicNoteView extends DataLoadListener<MsgMusicNoteListModel> {
}
