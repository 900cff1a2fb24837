/*
 * Builds the share-sheet content for a song: a fixed row of share channels and a row of extra
 * actions whose contents depend on four flags. `inSongSheet` and `mvAllowed` are fixed by the
 * constructor, while `colorRingShown` and `mvShown` are switched later through the setters. Both
 * lists are rebuilt on every call, so a flag change shows up the next time a list is requested.
 * Each `ShareItem` gets a localized label read through `AppContext`, an icon and a string key that
 * identifies the chosen entry.
 */
package com.albevo.live.player.share.menu;

import com.albevo.live.R;
import com.albevo.live.player.v2.widget.share.ShareItem;
import com.albevo.sdk.basic.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareMenu implements ShareMenu {

    /**
     * Protected so subclasses can read the same flags when they build their own lists.
     */
    protected boolean colorRingShown;
    protected boolean mvShown;
    protected boolean mvAllowed;
    protected boolean inSongSheet;

    public DefaultShareMenu(boolean mvAllowed, boolean inSongSheet) {
        this.mvAllowed = mvAllowed;
        this.inSongSheet = inSongSheet;
    }

    @Override
    public List<ShareItem> getShareChannels() {
        // Always five channels in this order, each call returning a new list, so callers may
        // modify it.
        List<ShareItem> channels = new ArrayList<>();
        channels.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_wx_friend), R.drawable.icon_share_wx, "wx_friend"));
        channels.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_circle), R.drawable.icon_share_friend, "wx_circle"));
        channels.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_qq_friend), R.drawable.icon_share_qq, "qq_friend"));
        channels.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_qq_zone), R.drawable.icon_share_qzong, "qq_zone"));
        channels.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_copy_link), R.drawable.icon_share_link, "copy_link"));
        return channels;
    }

    @Override
    public List<ShareItem> getMoreActions() {
        // Seven entries are always present and two are optional, giving 7 to 9 items, for example:
        // not in a sheet, color ring off, mv shown and allowed gives add_song_sheet, feedback,
        // download, no_interest, set_ring, report, mv_not_suit, timing_stop.
        List<ShareItem> actions = new ArrayList<>();
        // Exactly one of delete or add appears, chosen by whether the song is already in a song
        // sheet.
        if (inSongSheet) {
            actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_del_song_sheet), R.drawable.icon_share_delete, "del_song_sheet"));
        } else {
            actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_add_song_sheet), R.drawable.icon_share_add_song_sheet, "add_song_sheet"));
        }
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_feedback), R.drawable.icon_share_feedback, "feedback"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_audio_download), R.drawable.icon_share_download, "download"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_no_interest), R.drawable.icon_share_no_interest, "no_interest"));
        if (colorRingShown) {
            actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_set_color_ring), R.drawable.icon_share_color_ring, "normal_set_color_ring"));
        }
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_set_ring), R.drawable.icon_share_ring, "set_ring"));
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_report), R.drawable.icon_share_report, "report"));
        // Needs both the runtime flag from setMvShown and the constructor permission; either being
        // false drops the entry.
        if (mvShown && mvAllowed) {
            actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_mv_no_suit), R.drawable.icon_share_mv_not_suit, "mv_not_suit"));
        }
        actions.add(new ShareItem(AppContext.getInstance().getString(R.string.share_type_timing_stop), R.drawable.icon_share_timing, "timing_stop"));
        return actions;
    }

    @Override
    public void setColorRingShown(boolean show) {
        // Only stores the flag; nothing is rebuilt until getMoreActions is called again.
        this.colorRingShown = show;
    }

    @Override
    public void setMvShown(boolean show) {
        this.mvShown = show;
    }
}
