/*
 * Combines a user's ProfileModel with lists of menus, detail entries and name/value tags, reusing
 * ProfileDetail.DetailEntry for the detail rows. Each accessor returns the stored reference, and
 * unset members are null.
 */
package com.albevo.sdk.business.business.user.model;

import java.util.List;

public class ProfileData {

    private List<ProfileDetail.DetailEntry> details;
    private List<MenuModel> menus;
    private ProfileModel profile;
    private List<ProfileTag> tags;

    public List<ProfileTag> getTags() {
        return tags;
    }

    public List<ProfileDetail.DetailEntry> getDetails() {
        return details;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setTags(List<ProfileTag> tags) {
        this.tags = tags;
    }

    public void setDetails(List<ProfileDetail.DetailEntry> details) {
        this.details = details;
    }

    public void setMenus(List<MenuModel> menus) {
        this.menus = menus;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    /**
     * A name/value pair with the same shape as ProfileDetail.DetailTag, but a separate type, so a
     * value of one cannot be assigned to the other.
     */
    public static class ProfileTag {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
