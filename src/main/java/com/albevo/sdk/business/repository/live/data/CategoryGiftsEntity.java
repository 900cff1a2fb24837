/*
 * Lists gifts grouped by category, along with activity banners. The top level holds an activity
 * list and a category list; each category has a code, a display name and its products, and each
 * product is a GiftEntity. Gson fills all of it by field name.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 分类礼物
 */
public class CategoryGiftsEntity implements Entity {

    private static final long serialVersionUID = 3469384127834546764L;

    private List<ActivityEntity> activity;
    private List<CategoryGiftEntity> list;

    public List<ActivityEntity> getActivity() {
        return activity;
    }

    public List<CategoryGiftEntity> getList() {
        return list;
    }

    /**
     * This nested type shadows the top-level ActivityEntity in the same package and adds a name
     * field, so references to ActivityEntity inside this file resolve to the nested one.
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

    public static class GiftEntity implements Entity {

        private static final long serialVersionUID = -4762845854133126861L;

        /**
         * Unlike CategoryGiftEntity.cate, this is a list of strings, and it is null when the key
         * is absent.
         */
        private List<String> cate;
        /**
         * continueTime, id, isPush, price, pushType and relId are ints, each 0 when missing; a
         * non-numeric JSON value for any of them makes Gson throw.
         */
        private int continueTime;
        private String effectImg;
        /**
         * heart is a String, although price is an int.
         */
        private String heart;
        private int id;
        private int isPush;
        private String name;
        private int price;
        private int pushType;
        /**
         * relId pairs with the string relType, and this class does not check that the two agree.
         */
        private int relId;
        private String relType;
        private String simpleImg;
        private String tag;

        public List<String> getCate() {
            return cate;
        }

        public int getContinueTime() {
            return continueTime;
        }

        public String getEffectImg() {
            return effectImg;
        }

        public String getHeart() {
            return heart;
        }

        public int getId() {
            return id;
        }

        public int getIsPush() {
            return isPush;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public int getPushType() {
            return pushType;
        }

        public int getRelId() {
            return relId;
        }

        public String getRelType() {
            return relType;
        }

        public String getSimpleImg() {
            return simpleImg;
        }

        public String getTag() {
            return tag;
        }
    }
}
