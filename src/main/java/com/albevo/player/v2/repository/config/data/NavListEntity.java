/*
 * Holds the list read from the JSON key "nav", where each entry carries name, link, icon and title
 * strings plus a nested object read from "time_reward_info".
 */
package com.albevo.player.v2.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

// 发现页 导航位列表接口

public class NavListEntity implements Entity{

    private static final long serialVersionUID = 4290213536780683872L;


    /**
     * Null, not an empty list, when the JSON has no "nav" key, so callers must check before
     * iterating.
     */
    private List<NavEntity> nav;


    public List<NavEntity> getNav() {
        return nav;
    }

    public static class NavEntity implements Entity {

        private static final long serialVersionUID = -7700972922110852624L;

        private String name;

        private String link;

        private String icon;

        /**
         * Only this field uses a snake_case key; the other fields map by their own names.
         */
        @SerializedName("time_reward_info")
        private TimeRewardInfo timeRewardInfo;

        private String title;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }

        public TimeRewardInfo getTimeRewardInfo() {
            return timeRewardInfo;
        }

        public String getTitle() {
            return title;
        }
    }
}
