/*
 * Works out a praise count's text after a praise or its removal, without asking the server.
 */
package com.albevo.player.v2.ui.modules.dynamic.comment;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Moves a shown praise count by one; a count that is not a plain number (such as "1.2w") is
 * shown as it is.
 */
public class PraiseCountHelper {

    public static String update(boolean praise, String count) {
        if (StringUtils.isEmpty(count)) {
            // An empty count is taken as 0, so a praise shows "1" and a removal "0".
            return praise ? "1" : "0";
        }
        int value;
        try {
            // Text that is not an int, or is too large for one, throws here and is returned
            // unchanged.
            value = Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        return String.valueOf(praise ? value + 1 : Math.max(0, value - 1));
    }
}
