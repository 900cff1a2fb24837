/*
 * Carries one page of DisguiseEntity rows with count, page and total-page values, read only
 * through getters. With no setters or constructors, fields keep their Java defaults unless filled
 * reflectively, for example by deserialization.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 用户伪装道具信息列表
 */
public class DisguisesEntity implements Entity {
    private static final long serialVersionUID = -4748852459891973763L;
    private int count;
    private int currentPage;
    private int pageSize;
    private int totalPage;
    /**
     * Null rather than empty when never filled, so check it before iterating.
     */
    private List<DisguiseEntity> rows;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<DisguiseEntity> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }


    public static class DisguiseEntity implements Entity {
        private static final long serialVersionUID = 5738085298663091737L;
        private String disguiseName;
        private String icon;
        private int id;
        /**
         * Held as a String, not a number, so any time arithmetic needs parsing first.
         */
        private String lessTime;
        /**
         * A raw int, and this class defines no named values for it.
         */
        private int status;
        private int validityDays;
        /**
         * Exposed through isDefault() and false when the value is absent.
         */
        private boolean isDefault;

        public String getDisguiseName() {
            return disguiseName;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getLessTime() {
            return lessTime;
        }

        public int getStatus() {
            return status;
        }

        public int getValidityDays() {
            return validityDays;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
