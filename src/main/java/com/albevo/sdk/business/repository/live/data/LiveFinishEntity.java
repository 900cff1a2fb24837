/*
 * Holds the summary returned when a broadcast finishes, wrapped in one liveInfo object whose
 * values mix ints (duration, transfer) with strings (income, hot, uv).
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LiveFinishEntity implements Entity {

    private static final long serialVersionUID = -9021472356767385595L;
    private LiveInfoBean liveInfo;

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public static class LiveInfoBean implements Entity {

        private static final long serialVersionUID = -2066623836311562119L;
        private String anchorIncome;
        private int    broadcastDuration;
        private String hot;
        private int    transfer;
        private String uv;

        /**
         * Returned as text, so parse it before summing or comparing.
         */
        public String getAnchorIncome() {
            return anchorIncome;
        }

        /**
         * An int whose unit this class does not state; it is 0 when absent.
         */
        public int getBroadcastDuration() {
            return broadcastDuration;
        }

        public String getHot() {
            return hot;
        }

        public int getTransfer() {
            return transfer;
        }

        public String getUv() {
            return uv;
        }
    }
}
