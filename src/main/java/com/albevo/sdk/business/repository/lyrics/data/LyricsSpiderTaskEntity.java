/*
 * Describes a lyrics fetch task: its task id plus a nested retry configuration that holds an
 * interval and a retry count. Both retry values are ints, so either one reads 0 when never set,
 * and retryConfig itself is null when never set. Callers should check retryConfig for null before
 * reading the interval or count.
 */
package com.albevo.sdk.business.repository.lyrics.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LyricsSpiderTaskEntity implements Entity {

    private static final long serialVersionUID = -8470334331602267914L;

    private String lrcTaskId;

    private RetryConfigEntity retryConfig;

    public String getLrcTaskId() {
        return lrcTaskId;
    }

    public RetryConfigEntity getRetryConfig() {
        return retryConfig;
    }

    public static class RetryConfigEntity implements Entity {
        private static final long serialVersionUID = -3250561234057633413L;
        /**
         * 间隔时间
         */
        private int retryInterval;
        /**
         * 重试次数
         */
        private int retryTime;

        public int getRetryInterval() {
            return retryInterval;
        }

        public int getRetryTime() {
            return retryTime;
        }
    }
}
