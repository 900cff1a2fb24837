/*
 * Holds a list of MedalDialogEntity.MedalsBean items. Despite the shared name, this type is
 * distinct from the MedalsBean nested in MedalCenterEntity.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 勋章解锁弹窗
 */

public class MedalDialogEntity implements Entity {

    private static final long serialVersionUID = 6260196796045129646L;

    /**
     * Public as well as exposed through getMedals, so code can read or replace it directly.
     */
    public List<MedalsBean> medals;

    public List<MedalsBean> getMedals() {
        return medals;
    }

    public static class MedalsBean implements Entity {

        private static final long serialVersionUID = -5742548574401445666L;

        public String name;
        public String condition;
        public String icon;
        /**
         * The only private instance field of this bean; name, condition, icon and jumpLink are
         * public and can also be set directly.
         */
        private int level;
        public String jumpLink;

        public String getCondition() {
            return condition;
        }

        public String getIcon() {
            return icon;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
