package com.albevo.player.v2.ui.msg.presenter;

import com.albevo.sdk.app.ui.common.DataLoadListener;
import com.albevo.sdk.business.business.msg.model.MsgInteractionListModel;

/**
 * The post-message list as its presenter sees it: pages of likes, comments and replies on the
 * user's posts.
 */
public interface DynamicView extends DataLoadListener<MsgInteractionListModel> {
}
