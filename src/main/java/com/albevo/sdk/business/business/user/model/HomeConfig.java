/*
 * Plain data holder for one home-screen configuration block: scalar settings, a list of
 * ConfigEntry rows and a list of ConfigLink items. Nothing here computes or validates; each getter
 * returns the stored value or reference as is. ConfigEntry nests a UserStats as its detail, and
 * ConfigLink is the type BannerItem wraps for the banner widget. Unset ints read 0, and unset
 * Strings and lists read null.
 */
package com.albevo.sdk.business.business.user.model;

import java.util.List;

public class HomeConfig {

    /**
     * limit, priority and total are stored independently; total is not derived from the sizes of
     * entries or links, and limit does not trim either list.
     */
    private int limit;
    private int priority;
    private int total;
    /**
     * The getters hand back this same list object, so a caller that adds or removes items changes
     * this config's contents.
     */
    private List<ConfigEntry> entries;
    private List<ConfigLink> links;
    private String configId;
    private String footer;
    private String title;
    private String url;
    /**
     * Version is an opaque String; no comparison or ordering is done here.
     */
    private String version;

    public String getUrl() {
        return url;
    }

    public List<ConfigLink> getLinks() {
        return links;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public int getPriority() {
        return priority;
    }

    public String getConfigId() {
        return configId;
    }

    public String getVersion() {
        return version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLinks(List<ConfigLink> links) {
        this.links = links;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setEntries(List<ConfigEntry> entries) {
        this.entries = entries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * One entry row: display strings, a count, an enabled flag and an optional UserStats detail.
     * enabled is false until set, so an entry whose flag was never set reads as disabled.
     */
    public static class ConfigEntry {
        private boolean enabled;
        private int count;
        private String badge;
        private String caption;
        private String label;
        private String name;
        private String summary;
        /**
         * Null when the entry has no detail, so callers check it before reading from it.
         */
        private UserStats detail;

        public String getBadge() {
            return badge;
        }

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public UserStats getDetail() {
            return detail;
        }

        public String getCaption() {
            return caption;
        }

        public String getSummary() {
            return summary;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDetail(UserStats detail) {
            this.detail = detail;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /**
     * A link with a label, an icon URL and a target URL; BannerItem takes its banner content from
     * instances of this class.
     */
    public static class ConfigLink {
        private String iconUrl;
        private String label;
        private String url;

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
