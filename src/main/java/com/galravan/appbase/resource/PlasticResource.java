/*
 * Keeps a process-wide static list of fifteen face-shape settings, filled lazily on the first
 * getItems call. getCachedItems returns the same list without filling it. Items whose range is
 * -100..100 can be pushed in either direction from 0, while 0..100 items only grow. Callers change
 * progress on the returned items directly, and setItems swaps the contents in place, falling back
 * to the defaults when the input is empty. level is only stored and returned, and nothing here is
 * synchronized.
 */
package com.galravan.appbase.resource;

import com.galravan.appbase.R;
import com.galravan.beauty.module.beauty.SimpleBeautyType;

import java.util.ArrayList;
import java.util.List;

public class PlasticResource {

    /**
     * This single list instance is handed out and mutated, and it is never reassigned.
     */
    private static final List<BaseConfigItem> items = new ArrayList<>();
    private static int level = 0;

    public static List<BaseConfigItem> getItems() {
        // An empty list is refilled, including after a caller clears it.
        if (items.isEmpty()) {
            items.addAll(createDefaultItems());
        }
        return items;
    }

    /**
     * Every call builds new objects, and all start at progress 0, the midpoint of the -100..100
     * ranges.
     */
    private static List<BaseConfigItem> createDefaultItems() {
        List<BaseConfigItem> items = new ArrayList<>();
        items.add(new PlasticConfigItem(SimpleBeautyType.FACE_WIDTH,
                R.drawable.face_lift, "脸宽", 0, new int[]{0, 100}));
        // THIN_FACE is also used by a BeautyResource item. Each list holds its own separate item
        // with its own progress.
        items.add(new PlasticConfigItem(SimpleBeautyType.THIN_FACE,
                R.drawable.face_cut, "削脸", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.SHORTEN_FACE,
                R.drawable.shorten_face, "短脸", 0, new int[]{0, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.JAW_SHAPE,
                R.drawable.thin, "下巴", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.NOSE_WIDTH,
                R.drawable.nose_width, "鼻子宽度", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.NOSE_SIZE,
                R.drawable.nose_size, "鼻子大小", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.NOSE_LIFT,
                R.drawable.nose_height, "鼻高", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.NOSE_RIDGE_WIDTH,
                R.drawable.nose_bridge, "鼻梁", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.NOSE_TIP_SIZE,
                R.drawable.nose_point, "鼻尖", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.EYE_TILT,
                R.drawable.eye_angle, "眼睛角度", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.EYE_DISTANCE,
                R.drawable.eye_distance, "眼距", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.EYE_HEIGHT,
                R.drawable.eye_height, "眼高", 0, new int[]{0, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.LIP_THICKNESS,
                R.drawable.lip_thickness, "嘴唇厚度", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.MOUTH_SIZE,
                R.drawable.mouth_size, "嘴唇大小", 0, new int[]{-100, 100}));
        items.add(new PlasticConfigItem(SimpleBeautyType.SKIN_SMOOTHING_EYES,
                R.drawable.eyebag, "眼袋", 0, new int[]{0, 100}));
        return items;
    }

    /**
     * These are fresh objects, so edits do not reach the cached list.
     */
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
     * A null argument throws at isEmpty. The copy protects against the argument being the cached
     * list itself, which clear would otherwise empty first.
     */
    public static void setItems(List<BaseConfigItem> items) {
        if (items.isEmpty()) {
            PlasticResource.items.clear();
            PlasticResource.items.addAll(createDefaultItems());
        } else {
            List<BaseConfigItem> copy = new ArrayList<>(items);
            PlasticResource.items.clear();
            PlasticResource.items.addAll(copy);
        }
    }

    public static void setLevel(int lv) {
        PlasticResource.level = lv;
    }

    public static class PlasticConfigItem extends BaseConfigItem {

        private static final long serialVersionUID = -9196477512903136039L;

        private final SimpleBeautyType beautyType;

        /**
         * The given progress also becomes the default that reset restores.
         */
        public PlasticConfigItem(SimpleBeautyType type, int icon, String displayName,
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
    }
}
