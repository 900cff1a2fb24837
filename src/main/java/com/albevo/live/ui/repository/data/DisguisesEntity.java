/*
 * Holds one page of disguise items: page counters plus rows of DisguiseEntity. Each row has an id,
 * a name, a validity in days, an icon string and a default flag, all read through getters and
 * never set in this class.
 */
package com.albevo.live.ui.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DisguisesEntity implements Entity {


    private static final long serialVersionUID = -4748852459891973763L;

    private int count;
    private int current_page;
    private int page_size;
    private int total_page;
    private List<DisguiseEntity> rows;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return current_page;
    }

    public int getPageSize() {
        return page_size;
    }

    public int getTotalPage() {
        return total_page;
    }

    /**
     * Returns the stored list itself, which stays null until something fills rows.
     */
    public List<DisguiseEntity> getRows() {
        return rows;
    }

    public static class DisguiseEntity implements Entity {

        private static final long serialVersionUID = 5738085298663091737L;
        private int id;
        private String disguise_name;
        private int validity_days;
        private String icon;
        private boolean is_default;

        public int getId() {
            return id;
        }

        public int getValidityDays() {
            return validity_days;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Reads the is_default field; the getter drops both the snake_case spelling and the is_
         * prefix.
         */
        public boolean isDefault() {
            return is_default;
        }

        public String getDisguiseName() {
            return disguise_name;
        }
    }
}
