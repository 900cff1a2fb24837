/*
 * Plain data holder for a user's medal centre: the user's header data, counts of bronze, silver
 * and gold medals, the rules text, the medal list and the banner list. It has no logic, and each
 * getter returns the field as stored, so a list handed out is the same object that was set and
 * changes to it show in this model. Fields start as null, zero or false until set, so readers must
 * allow a null list. MedalBannerModel wraps the banner entries for the banner widget.
 */
package com.albevo.player.v2.business.user.model;

import java.util.List;

/**
 * The medal centre of a user.
 */
public class MedalModel {

    private String uid;
    private String topText;
    private String avatar;
    private String nickname;
    /**
     * The three counts are stored independently; nothing here checks them against the medal list.
     */
    private int bronzeCount;
    private int silverCount;
    private int goldCount;
    /**
     * The rules text as received; it is not parsed here.
     */
    private String ruleDetail;
    /**
     * Null until setMedals is called, so a reader must handle both a null and an empty list.
     */
    private List<Medal> medals;
    /**
     * The items MedalBannerModel wraps, one per instance, for the banner widget.
     */
    private List<MedalBannerItem> banners;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBronzeCount() {
        return bronzeCount;
    }

    public void setBronzeCount(int bronzeCount) {
        this.bronzeCount = bronzeCount;
    }

    public int getSilverCount() {
        return silverCount;
    }

    public void setSilverCount(int silverCount) {
        this.silverCount = silverCount;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public String getRuleDetail() {
        return ruleDetail;
    }

    public void setRuleDetail(String ruleDetail) {
        this.ruleDetail = ruleDetail;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }

    public List<MedalBannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<MedalBannerItem> banners) {
        this.banners = banners;
    }

    /** One medal: its icon, title and description, and whether it is newly won. */
    public static class Medal {
        private String icon;
        private String title;
        private String description;
        /**
         * Read through isNew and written through setNew, the bean-style pair for a boolean named
         * this way.
         */
        private boolean isNew;
        /**
         * A plain number with no range enforced here.
         */
        private int level;
        /** Medal type, the key its detail is fetched by. */
        private String type;
        /**
         * Null until setDetail is called.
         */
        private Detail detail;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }
    }

    /** A medal's detail: how it is won, the progress and the link to where it is won. */
    public static class Detail {
        /**
         * The detail's own copy of the user id; it is not checked against MedalModel's uid.
         */
        private String uid;
        private String icon;
        private String name;
        private String condition;
        /**
         * cumulativeNum and conditionNum are kept as raw ints; nothing here derives a ratio or
         * caps cumulativeNum at conditionNum, so any progress display must do that itself.
         */
        private int cumulativeNum;
        private int conditionNum;
        /**
         * jumpText and jumpLink are independent fields; either may be null while the other is set.
         */
        private String jumpText;
        private String jumpLink;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public int getCumulativeNum() {
            return cumulativeNum;
        }

        public void setCumulativeNum(int cumulativeNum) {
            this.cumulativeNum = cumulativeNum;
        }

        public int getConditionNum() {
            return conditionNum;
        }

        public void setConditionNum(int conditionNum) {
            this.conditionNum = conditionNum;
        }

        public String getJumpText() {
            return jumpText;
        }

        public void setJumpText(String jumpText) {
            this.jumpText = jumpText;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }
    }

    /** A banner of the medal centre: its image and the link it opens. */
    public static class MedalBannerItem {
        /**
         * MedalBannerModel returns img as its image URL and link as its link URL.
         */
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
