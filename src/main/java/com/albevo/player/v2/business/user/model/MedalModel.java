package com.albevo.player.v2.business.user.model;

/**
 * The medal centre of a user.
 */
public class MedalModel {

    /** One medal: its icon, title and description, and whether it is newly won. */
    public static class Medal {
        private String icon;
        private String title;
        private String description;
        private boolean isNew;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public boolean isNew() {
            return isNew;
        }
    }
}
