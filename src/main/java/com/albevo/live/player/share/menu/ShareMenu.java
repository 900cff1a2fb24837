/*
 * Contract for a share menu: channel and action lists, plus two flags that toggle optional
 * actions.
 */
package com.albevo.live.player.share.menu;

import com.albevo.live.player.v2.widget.share.ShareItem;

import java.util.List;

/**
 * 播放页分享菜单
 */

public interface ShareMenu {

    List<ShareItem> getShareChannels();

    List<ShareItem> getMoreActions();

    void setColorRingShown(boolean show);

    void setMvShown(boolean show);
}
