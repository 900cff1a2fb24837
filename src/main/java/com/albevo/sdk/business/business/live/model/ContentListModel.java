/*
 * Carries a titled list of groups; each group holds a name, summary, footer and a list of tags,
 * and each tag has a name and a count. The three classes only store what their setters are given.
 * The outer expanded flag is a separate switch that no method ties to the groups. Lists are kept
 * by reference, so later changes to a passed list show through the getters.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class ContentListModel {
    private String title;
    private List<GroupModel> groups;
    private boolean expanded;

    public String getTitle() {
        return title;
    }


    public List<GroupModel> getGroups() {
        return groups;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setGroups(List<GroupModel> groups) {
        this.groups = groups;
    }

    /**
     * One group; tags stays null until setTags is called.
     */
    public static class GroupModel {
        private String name;
        private String summary;
        private List<TagModel> tags;
        private String footer;

        public String getName() {
            return name;
        }

        public List<TagModel> getTags() {
            return tags;
        }

        public String getSummary() {
            return summary;
        }

        public String getFooter() {
            return footer;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTags(List<TagModel> tags) {
            this.tags = tags;
        }


        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }
    }

    /**
     * A tag with its count; count defaults to 0, and the setter accepts a negative value as given.
     */
    public static class TagModel {
        private String name;
        private int count;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
