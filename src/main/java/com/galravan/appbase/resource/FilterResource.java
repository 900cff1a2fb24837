/*
 * Keeps a process-wide static catalogue of filters, built lazily as 23 FilterConfigItems on the
 * first getItems call. The first entry has an empty file name and serves as the no-filter choice.
 * Each item stores its intensity as an integer progress from 0 to 100 and converts back on read.
 * getCachedItems returns the same list without filling it, so before getItems or setItems it is
 * empty. setItems replaces the contents in place and falls back to the defaults when the input is
 * empty.
 */
package com.galravan.appbase.resource;

import com.galravan.appbase.R;

import java.util.ArrayList;
import java.util.List;

public class FilterResource {

    /**
     * This single list instance is returned to callers and edited in place, and it is never
     * reassigned.
     */
    private static final List<BaseConfigItem> items = new ArrayList<>();
    private static final List<Integer> filterIds = new ArrayList<>();
    private static int level = 0;

    public static List<BaseConfigItem> getItems() {
        // An empty list is refilled, including after a caller clears it.
        if (items.isEmpty()) {
            items.addAll(createDefaultItems());
        }
        return items;
    }

    /**
     * Every call builds new objects. All entries start at intensity 0, which gives progress 0.
     */
    private static List<BaseConfigItem> createDefaultItems() {
        List<BaseConfigItem> items = new ArrayList<>();
        // The empty file name marks the entry that applies no filter file.
        items.add(new FilterConfigItem(R.drawable.icon_filter_cancel, 0f,
                "", "原图"));
        items.add(new FilterConfigItem(R.drawable.icon_ziran,
                0.0f, "ziran", "自然"));
        items.add(new FilterConfigItem(R.drawable.icon_baixi,
                0.0f, "baixi", "白皙"));
        items.add(new FilterConfigItem(R.drawable.icon_rixi,
                0.0f, "rixi", "日系"));
        items.add(new FilterConfigItem(R.drawable.icon_rouhe,
                0.0f, "rouhe", "柔和"));
        items.add(new FilterConfigItem(R.drawable.icon_siyu,
                0.0f, "siyu", "私语"));
        items.add(new FilterConfigItem(R.drawable.icon_qingyang,
                0.0f, "qingyang", "轻氧"));
        items.add(new FilterConfigItem(R.drawable.icon_yuanqi,
                0.0f, "yuanqi", "元气"));
        items.add(new FilterConfigItem(R.drawable.icon_dongren,
                0.0f, "dongren", "动人"));
        items.add(new FilterConfigItem(R.drawable.icon_mingliang,
                0.0f, "mingliang", "明亮"));
        items.add(new FilterConfigItem(R.drawable.icon_yangguang,
                0.0f, "yangguang", "阳光"));
        items.add(new FilterConfigItem(R.drawable.icon_haiyang,
                0.0f, "haiyang", "海洋"));
        items.add(new FilterConfigItem(R.drawable.icon_haitang,
                0.0f, "haitang", "海棠"));
        items.add(new FilterConfigItem(R.drawable.icon_shiwu,
                0.0f, "shiwu", "水雾"));
        items.add(new FilterConfigItem(R.drawable.icon_ruishi,
                0.0f, "ruishi", "瑞士"));
        items.add(new FilterConfigItem(R.drawable.icon_chunzhen,
                0.0f, "chenzhen", "纯真"));
        items.add(new FilterConfigItem(R.drawable.icon_chunjin,
                0.0f, "chunjin", "纯净"));
        items.add(new FilterConfigItem(R.drawable.icon_zhishi,
                0.0f, "zhishi", "芝士"));
        items.add(new FilterConfigItem(R.drawable.icon_naiyou,
                0.0f, "naiyou", "奶油"));
        items.add(new FilterConfigItem(R.drawable.icon_xueli,
                0.0f, "xueli", "雪梨"));
        items.add(new FilterConfigItem(R.drawable.icon_xiyou,
                0.0f, "xiyou", "西柚"));
        items.add(new FilterConfigItem(R.drawable.icon_shuannai,
                0.0f, "shuannai", "酸奶"));
        items.add(new FilterConfigItem(R.drawable.icon_xinxian,
                0.0f, "xinxian", "新鲜"));
        return items;
    }

    public static List<BaseConfigItem> getDefaultItems() {
        return createDefaultItems();
    }

    /**
     * Unlike getItems, this never fills the list, so it can be empty.
     */
    public static List<BaseConfigItem> getCachedItems() {
        return items;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * A null argument throws at the ArrayList copy. The copy is taken before clear, so passing the
     * cached list itself keeps its contents.
     */
    public static void setItems(List<BaseConfigItem> items) {
        List<BaseConfigItem> copy = new ArrayList<>(items);
        FilterResource.items.clear();
        if (copy.isEmpty()) {
            FilterResource.items.addAll(createDefaultItems());
        } else {
            FilterResource.items.addAll(copy);
        }
    }

    public static void setLevel(int lv) {
        FilterResource.level = lv;
    }

    public static class FilterConfigItem extends BaseConfigItem {

        private static final long serialVersionUID = 2681767361399175206L;

        private final String fileName;

        public FilterConfigItem(int icon, float intensity, String fileName, String displayName) {
            this.icon = icon;
            // The intensity is scaled to a percentage and truncated by the int cast. For example,
            // 0.75 gives 75, and 0.999 gives 99.9, which becomes 99.
            this.defaultProgress = this.progress = (int) (100 * intensity);
            this.fileName = fileName;
            this.displayName = displayName;
            // Every filter gets the fixed range 0..100, whatever intensity it was built with.
            this.progressRangeArray = new int[]{0, 100};
        }

        public String getFileName() {
            return fileName;
        }

        public float getIntensity() {
            // This reverses the constructor's scaling, so progress 75 reads back as 0.75.
            return progress / 100f;
        }
    }
}
