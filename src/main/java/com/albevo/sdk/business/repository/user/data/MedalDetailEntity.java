/*
 * Wraps one InfoBean that describes a medal: its level, name, condition text, current and next
 * icons, condition and cumulative counts, and a jump link with its text. The class performs no
 * computation. It only exposes the stored values.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class MedalDetailEntity implements Entity {

    private static final long serialVersionUID = -6189951573769598994L;

    /**
     * Null until populated, so every read of InfoBean needs a guard.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Entity {

        private static final long serialVersionUID = 1066266549680282543L;
        /**
         * cumulativeNum, conditionNum, conditionDay and cumulativeDay are ints, so unset values
         * read as 0 and cannot be told apart from zeros that were sent.
         */
        private int cumulativeNum;
        private int conditionNum;
        private int conditionDay;
        private int level;
        private String name;
        private String condition;
        private String icon;
        private String nextIcon;
        private int type;
        private int cumulativeDay;
        private String jumpLink;
        private String jumpText;
        /**
         * An int rather than a boolean; it reads as 0 when unset.
         */
        private int isTopLevel;

        public String getCondition() {
            return condition;
        }

        public int getConditionDay() {
            return conditionDay;
        }

        public int getConditionNum() {
            return conditionNum;
        }

        public int getCumulativeDay() {
            return cumulativeDay;
        }

        public int getCumulativeNum() {
            return cumulativeNum;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsTopLevel() {
            return isTopLevel;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public String getJumpText() {
            return jumpText;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getNextIcon() {
            return nextIcon;
        }

        public int getType() {
            return type;
        }

    }
}
