/*
 * Gift catalog response: a list of categories, each holding its gifts, plus a list of activity
 * entries with an image, a link and a name. All nested types are read-only and are filled only by
 * deserialization, since none has setters. The category key appears at two levels: each category
 * has a single cate string, while each gift carries a list of cate strings.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class CategoryGiftsEntity implements Entity {
    private static final long serialVersionUID = 3469384127834546764L;

    private List<CategoryGiftEntity> list;
    private List<ActivityEntity> activity;

    public List<CategoryGiftEntity> getList() {
        return list;
    }

    public List<ActivityEntity> getActivity() {
        return activity;
    }

    /**
     * An activity entry: image URL, link and display name.
     */
    public static class ActivityEntity implements Entity {
        private static final long serialVersionUID = 496909156301989483L;

        private String imgUrl;
        private String link;
        private String name;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One category with its key, its display name and the gifts listed under it.
     */
    public static class CategoryGiftEntity implements Entity {
        private static final long serialVersionUID = -4310201277670607200L;

        private String cate;
        private String cateName;
        private List<GiftEntity> products;

        public String getCate() {
            return cate;
        }

        public String getCateName() {
            return cateName;
        }

        public List<GiftEntity> getProducts() {
            return products;
        }
    }

    /**
     * One gift: id, relId, tag, relType, name, an integer price, two image URLs, several integer
     * settings and a heart value kept as a String; all are returned as received.
     */
    public static class GiftEntity implements Entity {
        private static final long serialVersionUID = -4762845854133126861L;

        /**
         * A list, so one gift can carry several category keys.
         */
        private List<String> cate;
        private int id;
        private int relId;
        private String tag;
        private String relType;
        private String name;
        private int price;
        private String simpleImg;
        private String effectImg;
        private int isPush;
        private int pushType;
        private int continueTime;
        private String heart;

        public int getId() {
            return id;
        }

        public int getRelId() {
            return relId;
        }

        public String getTag() {
            return tag;
        }

        public String getRelType() {
            return relType;
        }

        public List<String> getCate() {
            return cate;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getSimpleImg() {
            return simpleImg;
        }

        public String getEffectImg() {
            return effectImg;
        }

        public int getIsPush() {
            return isPush;
        }

        public int getPushType() {
            return pushType;
        }

        public int getContinueTime() {
            return continueTime;
        }

        public String getHeart() {
            return heart;
        }
    }
}
