/*
 * Data holder for a profile detail screen: a ProfileModel, a DetailGroup of key/value pairs, a
 * DetailLink for stats, detail entries, tags and three MenuModel lists. The nested types are plain
 * value classes with getters and setters, and DetailGroup is the only one that nests another,
 * holding a list of DetailPair. Nothing is computed or checked; getters return stored references,
 * and unset members read null.
 */
package com.albevo.sdk.business.business.user.model;

import java.util.List;

public class ProfileDetail {

    private DetailGroup group;
    private ProfileModel profile;
    /**
     * stats is typed as DetailLink, so it carries a label, an icon URL, a target URL and a badge
     * rather than numbers.
     */
    private DetailLink stats;
    private List<DetailEntry> entries;
    private List<DetailTag> tags;
    /**
     * The three menu lists are kept separately; nothing here merges them or removes duplicates
     * between them.
     */
    private List<MenuModel> footerMenus;
    private List<MenuModel> menus;
    private List<MenuModel> recommendedMenus;

    public List<DetailTag> getTags() {
        return tags;
    }

    public List<MenuModel> getMenus() {
        return menus;
    }

    public List<MenuModel> getRecommendedMenus() {
        return recommendedMenus;
    }

    public List<DetailEntry> getEntries() {
        return entries;
    }

    public List<MenuModel> getFooterMenus() {
        return footerMenus;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public DetailLink getStats() {
        return stats;
    }

    public DetailGroup getGroup() {
        return group;
    }

    public void setTags(List<DetailTag> tags) {
        this.tags = tags;
    }

    public void setMenus(List<MenuModel> menus) {
        this.menus = menus;
    }

    public void setRecommendedMenus(List<MenuModel> recommendedMenus) {
        this.recommendedMenus = recommendedMenus;
    }

    public void setEntries(List<DetailEntry> entries) {
        this.entries = entries;
    }

    public void setFooterMenus(List<MenuModel> footerMenus) {
        this.footerMenus = footerMenus;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    public void setStats(DetailLink stats) {
        this.stats = stats;
    }

    public void setGroup(DetailGroup group) {
        this.group = group;
    }

    /**
     * A name/value string pair used for the tags list.
     */
    public static class DetailTag {
        private String name;
        private String value;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One detail row with an icon, title and subtitle; ProfileData reuses this type for its own
     * details list.
     */
    public static class DetailEntry {
        private String icon;
        private String subtitle;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Key/value string pair held in DetailGroup's items list.
     */
    public static class DetailPair {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * A link with a label, icon URL, target URL and badge; it backs the stats member.
     */
    public static class DetailLink {
        private String badge;
        private String iconUrl;
        private String label;
        private String url;

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBadge() {
            return badge;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }
    }

    /**
     * A titled group with a subtitle and a list of DetailPair rows; the list reference is returned
     * as stored, so edits through it change the group.
     */
    public static class DetailGroup {
        private List<DetailPair> items;
        private String subtitle;
        private String title;

        public String getTitle() {
            return title;
        }

        public List<DetailPair> getItems() {
            return items;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setItems(List<DetailPair> items) {
            this.items = items;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
