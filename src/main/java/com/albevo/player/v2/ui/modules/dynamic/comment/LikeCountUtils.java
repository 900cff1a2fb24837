/*
 * Works out the text of a like count after the user likes or unlikes, so a row can update without
 * reloading.
 */
package com.albevo.player.v2.ui.modules.dynamic.comment;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Moves a shown like count by one after a like or an unlike.
 */
public final class LikeCountUtils {

    private LikeCountUtils() {
    }

    /**
     * A plain number goes up by one on a like and down by one, not below 0, on an unlike; an
     * empty text counts as 0; any other text (an abridged count such as "1.2万") stays as it is.
     */
    public static String update(boolean liked, String text) {
        String trimmed = text == null ? "" : text.trim();
        // Text that is not all digits, such as "1.2万", is returned untrimmed, exactly as given.
        if (!trimmed.isEmpty() && !trimmed.matches("\\d+")) {
            return text;
        }
        int count = StringUtils.parseInt(trimmed, 0);
        // Examples: "12" liked gives "13"; " 7 " unliked gives "6"; "0" unliked stays "0"; null or
        // "" liked gives "1".
        count = liked ? count + 1 : Math.max(0, count - 1);
        return String.valueOf(count);
    }
}
