/*
 * Holds an ordered, string-keyed map of tab sections, each with a name, a module string and an int
 * selection flag; values are only read through getters, with no setters.
 */
package com.albevo.player.v2.repository.config.data.local;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.LinkedHashMap;

public class DynamicInitConfigEntity implements Entity {
    private static final long serialVersionUID = 6451040248932823408L;
    /**
     * LinkedHashMap keeps insertion order, so iteration yields sections in the order they were
     * put; null until filled.
     */
    private LinkedHashMap<String, TabSection> topTab;
    public LinkedHashMap<String, TabSection> getTopTab() {
        return topTab;
    }

    public static class TabSection implements Entity{

        private static final long serialVersionUID = -992606783493649399L;
        private String name;
        private String module;
        private int isSelected;

        public String getName() {
            return name;
        }

        public String getModule() {
            return module;
        }

        public int getIsSelected() {
            return isSelected;
        }
    }
}
