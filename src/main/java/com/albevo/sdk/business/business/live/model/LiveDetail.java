/*
 * Holds a titled detail block with an enabled flag, a count and a list of Entry rows. Each Entry
 * carries a label, a description, a url and its own list of ListItemModel values.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveDetail {

    private String title;

    private boolean enabled;

    private List<Entry> entries;

    /**
     * Stored on its own and not derived from entries, so it need not equal entries.size().
     */
    private int count;

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Static nested, so an Entry can be created without a LiveDetail. values stays null until
     * setValues is called, and every string field is null until set.
     */
    public static class Entry {

        private String label;
        private String desc;
        private String url;
        private List<ListItemModel> values;

        public List<ListItemModel> getValues() {
            return values;
        }

        public String getLabel() {
            return label;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public void setValues(List<ListItemModel> values) {
            this.values = values;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
