/*
 * Decides whether a one-off or periodic tip should be displayed, and records when it was
 * displayed. Tips.TipsModel carries a tip's key, type, display mode and last show time. shouldShow
 * compares the caller's model with the copy stored in RedPointSp, and markShown overwrites that
 * copy with the current time. Callers are expected to call shouldShow and then, after displaying,
 * markShown; without markShown nothing is stored, so a ONCE or INTERVAL tip keeps showing.
 */
package com.albevo.player.v2.utils;

import com.albevo.live.player.data.store.RedPointSp;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 提示工具类
 */
public class Tips {

    public static class TipsModel {
        /**
         * 长期有效
         */
        public static final int TYPE_ALWAYS = 1;
        /**
         * 仅提示一次
         */
        public static final int TYPE_ONCE = 2;
        /**
         * 间隔提示
         */
        public static final int TYPE_INTERVAL = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface TipType {
        }

        private String key;
        private int type;
        private int mode;
        private long lastShowTime = -1;
        // 多少天提示一次
        private int intervalDays = 1;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public long getLastShowTime() {
            return lastShowTime;
        }

        public void setLastShowTime(long lastShowTime) {
            this.lastShowTime = lastShowTime;
        }

        public int getIntervalDays() {
            return intervalDays;
        }

        public void setIntervalDays(int intervalDays) {
            this.intervalDays = intervalDays;
        }

        /**
         * Returns true when there is no stored copy or when the key or type differs, so a tip
         * whose key or type changes is treated as new and shown again.
         */
        public boolean isChanged(TipsModel tipsModel) {
            if (tipsModel == null) {
                return true;
            }
            return !(StringUtils.equals(getKey(), tipsModel.getKey()) && getType() == tipsModel.getType());
        }
    }

    public static boolean shouldShow(TipsModel model) {
        int mode = model.getMode();
        if (mode == TipsModel.TYPE_ALWAYS) {
            // 长期有效，无需判断直接展示
            return true;
        }
        RedPointSp persistence = ModuleManager.getInstance().get(RedPointSp.class);
        TipsModel save = persistence.getTipsModel(model);
        // A missing or changed stored model means this tip was never recorded, so it shows
        // whatever its mode.
        if (model.isChanged(save)) {
            return true;
        }
        switch (mode) {
            case TipsModel.TYPE_ONCE:
                return false;
            case TipsModel.TYPE_INTERVAL:
                long interval = System.currentTimeMillis() - save.getLastShowTime();
                // toDays truncates, so with intervalDays 3 a gap of 2.9 days gives 2 and the tip
                // stays hidden; the interval comes from the caller's model, not the stored copy.
                long days = TimeUnit.MILLISECONDS.toDays(interval);
                return days >= model.getIntervalDays();
            default:
                return false;
        }
    }

    public static boolean markShown(TipsModel model) {
        int mode = model.getMode();
        // ALWAYS tips keep no state, and false tells the caller nothing was saved.
        if (mode == TipsModel.TYPE_ALWAYS) {
            return false;
        }
        RedPointSp persistence = ModuleManager.getInstance().get(RedPointSp.class);
        model.setLastShowTime(System.currentTimeMillis());
        persistence.saveTipsModel(model);
        return true;
    }
}
