/*
 * Holds a list of tabs, each an int id and a name, as a read-only data holder whose fields are set
 * only by reflective filling such as deserialization.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DisguisesTabEntity implements Entity {

    private static final long serialVersionUID = -2972339945919443426L;
    /**
     * Null rather than empty when never filled.
     */
    private List<DisguiseTabEntity> tabs;

    public List<DisguiseTabEntity> getTabs() {
        return tabs;
    }

    public static class DisguiseTabEntity implements Entity {
        private static final long serialVersionUID = 4696555668160846996L;
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
