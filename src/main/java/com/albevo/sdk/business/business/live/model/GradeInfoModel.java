/*
 * Gson-mapped grade data holding a list of icon entries and a wealth level kept as raw text.
 * getWealthLevel turns that text into a number, so callers never parse it themselves.
 */
package com.albevo.sdk.business.business.live.model;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class GradeInfoModel implements Entity {
    private static final long serialVersionUID = -2796949347210067684L;
    private List<IconInfo> icon;
    /**
     * Gson fills this from the JSON key wealth_level. It stays a String until getWealthLevel
     * converts it.
     */
    @SerializedName("wealth_level")
    private String wealthLevel;

    public List<IconInfo> getIcon() {
        return icon;
    }

    /**
     * Empty text returns 0 before any parsing is tried. Other text goes through
     * StringUtils.parseIntOrDefault with 0 as the fallback, so "12" gives 12.
     */
    public Integer getWealthLevel() {
        if (StringUtils.isEmpty(this.wealthLevel)) {
            return 0;
        }
        return StringUtils.parseIntOrDefault(wealthLevel, 0);
    }

    public void setIcon(List<IconInfo> icon) {
        this.icon = icon;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public static class IconInfo {
        /**
         * Gson fills this from the JSON key icon_small, not from a key named iconSmall.
         */
        @SerializedName("icon_small")
        private String iconSmall;

        public String getIconSmall() {
            return iconSmall;
        }

        public void setIconSmall(String iconSmall) {
            this.iconSmall = iconSmall;
        }
    }
}
