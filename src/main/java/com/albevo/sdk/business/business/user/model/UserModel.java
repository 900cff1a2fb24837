/*
 * Holds a list of entries, each pairing a value string with a display label and an enabled flag
 * that callers can toggle after the list is built.
 */
package com.albevo.sdk.business.business.user.model;

import java.util.List;

public class UserModel {

    private List<UserItem> items;

    public List<UserItem> getItems() {
        return items;
    }

    public void setItems(List<UserItem> items) {
        this.items = items;
    }

    /**
     * One entry; value and label start as null and enabled as false until their setters run.
     */
    public static class UserItem {
        private String value;
        private String label;

        private boolean enabled;
        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
