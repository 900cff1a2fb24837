/*
 * Holds the navigation list read from the nav key. Each NavEntity has icon, link, name and title
 * strings plus a TimeRewardInfo taken from time_reward_info. The getters return stored references
 * directly, so a missing nav key gives null rather than an empty list.
 */
package com.albevo.sdk.business.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class NavListEntity implements Entity {
    private static final long serialVersionUID = 4290213536780683872L;

    public static class NavEntity implements Entity {
        private static final long serialVersionUID = -7700972922110852624L;
        private String icon;
        private String link;
        private String name;
        @SerializedName("time_reward_info")
        private TimeRewardInfo timeRewardInfo;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public TimeRewardInfo getTimeRewardInfo() {
            return timeRewardInfo;
        }

        public String getTitle() {
            return title;
        }
    }

    private List<NavEntity> nav;

    public List<NavEntity> getNav() {
        return nav;
    }
}
