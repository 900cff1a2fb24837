/*
 * Counts wrong password attempts per integer key in an enum singleton shared by every caller, and
 * decides whether another attempt is allowed. A key gets a tracker on its first query or failure,
 * and correct drops the tracker, which resets its count. A tracker allows input while it holds
 * fewer than three attempts. It forgets all of them once more than five minutes have passed since
 * the newest attempt.
 */
package com.albevo.sdk.app.trtc.room;

import android.util.SparseArray;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入密码辅助类
 */
public enum InputPasswordHelper {
    /**
     * 单例实例
     */
    INSTANCE;

    private final SparseArray<AttemptTracker> sparseArray = new SparseArray<>();

    /**
     * 判断是否可重新输入密码
     *
     * @param key 键
     * @return true表示可重新输入，false表示不可
     */
    public boolean ableToReinput(int key) {
        AttemptTracker attemptTracker = sparseArray.get(key);
        if (null == attemptTracker) {
            attemptTracker = new AttemptTracker();
            sparseArray.put(key, attemptTracker);
        }
        return attemptTracker.isAllowed();
    }

    /**
     * 表示密码输入正确
     *
     * @param key 键
     */
    public void correct(int key) {
        sparseArray.remove(key);
    }

    /**
     * 密码输入错误
     *
     * @param key 键
     * @return true表示可重新输入，false表示不可
     */
    public boolean incorrect(int key) {
        AttemptTracker attemptTracker = sparseArray.get(key);
        if (null == attemptTracker) {
            attemptTracker = new AttemptTracker();
            sparseArray.put(key, attemptTracker);
        }
        // The attempt is recorded before the check, so the third failure within the window returns
        // false.
        attemptTracker.recordAttempt();
        return attemptTracker.isAllowed();
    }

    private static class AttemptTracker {
        private final List<Long> attempts = new ArrayList<>();

        private boolean isAllowed() {
            pruneExpired();
            return CollectionUtils.size(attempts) < 3;
        }

        private void recordAttempt() {
            pruneExpired();
            attempts.add(System.currentTimeMillis());
        }

        private void pruneExpired() {
            if (CollectionUtils.isNotEmpty(attempts)) {
                long lastAttemptTime = attempts.get(CollectionUtils.size(attempts) - 1);
                // The window runs only from the newest attempt. For example, failures at minutes
                // 0, 4 and 8 are never pruned, so the third makes isAllowed false. A check at
                // minute 14 then clears the list.
                if (System.currentTimeMillis() - lastAttemptTime > 5 * 60 * 1000) {
                    attempts.clear();
                }
            }
        }
    }
}
