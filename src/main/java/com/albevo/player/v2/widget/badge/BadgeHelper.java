/*
 * Sets a BGABadgeImageView's badge from a count: for example 5 shows "5", 100 shows "99+", and 0
 * or -3 hides the badge.
 */
package com.albevo.player.v2.widget.badge;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

/**
 * Unread-count badges: none for 0 or less, the count up to 99, "99+" above.
 */
public class BadgeHelper {

    public static void showBadge(BGABadgeImageView view, int count) {
        if (count <= 0) {
            view.hiddenBadge();
        } else {
            view.showTextBadge(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
