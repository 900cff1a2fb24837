/*
 * Keeps a process-wide static list of beauty settings and fills it with five defaults on the first
 * getItems call. getItems returns the live list itself, so progress changes made on its items
 * persist for every caller. setItems replaces the contents of that same list, and an empty
 * argument restores the defaults. level is a static int that is only stored and returned. None of
 * the static state is synchronized.
 */
package com.galravan.appbase.resource;

import com.galravan.appbase.R;
import com.galravan.beauty.module.beauty.SimpleBeautyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeautyResource {

    /**
     * This single list instance is shared and mutated in place, and it is never reassigned.
     */
    private static final List<BaseConfigItem> items = new ArrayList<>();
    private static int level = 0;

    public static List<BaseConfigItem> getItems() {
        // An empty list is refilled, including after a caller clears the returned list.
        if (items.isEmpty()) {
            items.addAll(createDefaultItems());
        }
        return items;
    }

    /**
     * Every call builds new item objects. All five start at progress 0 with the range 0..100.
     */
    private static List<BaseConfigItem> createDefaultItems() {
        List<BaseConfigItem> items = new ArrayList<>();
        items.add(new BeautyConfigItem(SimpleBeautyType.SKIN_SMOOTH,
                R.drawable.skin_smooth, "磨皮", 0, new int[]{0, 100}));
        items.add(new BeautyConfigItem(SimpleBeautyType.SKIN_WHITENING,
                R.drawable.skin_whitening, "美白", 0, new int[]{0, 100}));
        items.add(new BeautyConfigItem(SimpleBeautyType.RUDDY,
                R.drawable.ruddy, "红润", 0, new int[]{0, 100}));
        items.add(new BeautyConfigItem(SimpleBeautyType.BIG_EYE,
                R.drawable.big_eye, "大眼", 0, new int[]{0, 100}));
        items.add(new BeautyConfigItem(SimpleBeautyType.THIN_FACE,
                R.drawable.thin_face, "瘦脸", 0, new int[]{0, 100}));
        return items;
    }

    /**
     * These are fresh objects, so changing them does not affect the cached list.
     */
    public static List<BaseConfigItem> getDefaultItems() {
        return createDefaultItems();
    }

    public static int getLevel() {
        return level;
    }

    /**
     * A null argument throws at isEmpty. Copying before clearing matters when the argument is the
     * cached list itself, so setItems(getItems()) keeps its five items instead of emptying them.
     */
    public static void setItems(List<BaseConfigItem> items) {
        if (items.isEmpty()) {
            BeautyResource.items.clear();
            BeautyResource.items.addAll(createDefaultItems());
        } else {
            List<BaseConfigItem> copy = new ArrayList<>(items);
            BeautyResource.items.clear();
            BeautyResource.items.addAll(copy);
        }
    }

    public static void setLevel(int lv) {
        BeautyResource.level = lv;
    }

    public static class BeautyConfigItem extends BaseConfigItem {

        private static final long serialVersionUID = 4001170143120747155L;

        private final SimpleBeautyType beautyType;

        /**
         * The initial progress becomes the default as well, so reset returns to the value given
         * here.
         */
        public BeautyConfigItem(SimpleBeautyType type, int icon, String displayName,
                int progress, int[] progressRangeArray) {
            this.beautyType = type;
            this.icon = icon;
            this.displayName = displayName;
            this.progress = progress;
            this.defaultProgress = progress;
            this.progressRangeArray = progressRangeArray;
        }

        public SimpleBeautyType getBeautyType() {
            return beautyType;
        }

        @Override
        public String toString() {
            return "BeautyConfigItem{" +
                    "beautyType=" + beautyType +
                    ", icon=" + icon +
                    ", displayName='" + displayName + '\'' +
                    ", defaultProgress=" + defaultProgress +
                    ", progress=" + progress +
                    ", progressRangeArray=" + Arrays.toString(progressRangeArray) +
                    '}';
        }
    }
}
