/*
 * Variant of the default menu with a short, fixed action list: feedback, no_interest, report and
 * timing_stop, always in that order. It ignores all four flags, even though the constructor still
 * stores them. The share channels are inherited unchanged from the default menu.
 */
package com.albevo.live.player.share.menu;

import com.albevo.live.R;
import com.albevo.live.player.v2.widget.share.ShareItem;
import com.albevo.sdk.basic.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class PlayerShareMenu extends DefaultShareMenu {

    public PlayerShareMenu(boolean mvAllowed, boolean inSongSheet) {
        super(mvAllowed, inSongSheet);
    }

    @Override
    public List<ShareItem> getMoreActions() {
        // Built fresh on each call, like the parent's list.
        List<ShareItem> actions = new ArrayList<>();
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_feedback), R.drawable.icon_share_feedback, "feedback"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_no_interest), R.drawable.icon_share_no_interest, "no_interest"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_report), R.drawable.icon_share_report, "report"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_timing_stop), R.drawable.icon_share_timing, "timing_stop"));
        return actions;
    }
}
