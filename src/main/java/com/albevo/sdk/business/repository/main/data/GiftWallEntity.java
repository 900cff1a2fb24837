/*
 * Wraps a list of GiftEntity items, each with an id, a name, a received count and an image string,
 * all exposed through getters only.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 礼物墙
 */
public class GiftWallEntity implements Entity {

    private static final long serialVersionUID = -639203283788519375L;
    /**
     * Null rather than empty when never filled.
     */
    private List<GiftEntity> gifts;

    public List<GiftEntity> getGifts() {
        return gifts;
    }

    public static class GiftEntity implements Entity {
        private static final long serialVersionUID = -5245821445793686472L;
        private int giftId;
        private String name;
        /**
         * A plain int that defaults to 0 when absent, so a missing value reads the same as zero
         * received.
         */
        private int receiveNum;
        private String simpleImg;

        public int getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public String getSimpleImg() {
            return simpleImg;
        }
    }
}
