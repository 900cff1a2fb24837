/*
 * Keeps the loaded emoji sections, keyed by category, in one process-wide enum instance, and
 * builds and parses the bracketed text codes that an emoji message is made of.
 */
package com.albevo.sdk.app.live.emoji;

import com.albevo.sdk.business.business.live.model.SectionModel;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 表情管理类
 */
public enum EmojiManager {
    RES;

    /**
     * Insertion order is kept, and the pager uses this order for its tabs and pages.
     */
    private final Map<String, SectionModel> emojiModelMap = new LinkedHashMap<>();

    /**
     * Returns the live map rather than a copy, so callers see later setData changes.
     */
    public Map<String, SectionModel> getData() {
        return emojiModelMap;
    }

    public void setData(Map<String, SectionModel> data) {
        // Clearing first replaces the whole set, so categories missing from data disappear.
        emojiModelMap.clear();
        emojiModelMap.putAll(data);
    }

    public static class EmojiTags {
        private static final String NORMAL_PREFIX = "[normalEmoji:";
        private static final String GAME_PREFIX = "[gameEmoji:";
        private static final String GIF_PREFIX = "[gifEmoji:";
        public static final String SEPARATOR = "@";
        public static final String SUFFIX = "]";

        public static boolean isGameEmoji(String code) {
            // A game code followed by a gif part, such as [gameEmoji:a]@[gifEmoji:b], also passes,
            // since it starts with the game prefix and ends with ].
            return code.startsWith(GAME_PREFIX) && code.endsWith("]");
        }

        public static boolean isGifEmoji(String code) {
            return code.contains(SEPARATOR) && code.contains(GIF_PREFIX) && code.endsWith("]");
        }

        public static boolean isNormalEmoji(String code) {
            return code.startsWith(NORMAL_PREFIX) && code.endsWith("]");
        }

        /**
         * Example: icon "rose", iconGif "r.gif", game true gives
         * [gameEmoji:rose]@[gifEmoji:r.gif]; an empty iconGif leaves just [gameEmoji:rose].
         */
        public static String buildEmojiMessage(String icon, String iconGif, boolean isGameEmoji) {
            String emojiMessage = buildEmojiCode(icon, isGameEmoji);
            if (StringUtils.isNotEmpty(iconGif)) {
                emojiMessage = emojiMessage + SEPARATOR + GIF_PREFIX + iconGif + SUFFIX;
            }
            return emojiMessage;
        }

        public static String buildEmojiCode(String icon, boolean isGameEmoji) {
            String prefix = NORMAL_PREFIX;
            if (isGameEmoji) {
                prefix = GAME_PREFIX;
            }
            // [gameEmoji:玫瑰]
            return prefix + icon + SUFFIX;
        }

        /**
         * Removes the three prefixes and every ] but keeps the separator, so
         * [normalEmoji:a]@[gifEmoji:b] becomes a@b.
         */
        public static String stripEmojiTags(String emojiCode) {
            return emojiCode.replace(NORMAL_PREFIX, "")
                    .replace(GAME_PREFIX, "")
                    .replace(GIF_PREFIX, "")
                    .replaceAll("]", "");
        }
    }

}
