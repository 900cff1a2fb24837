/*
 * Groups expression items under one category: a category code and display name plus a list of
 * items, each carrying a GIF URL, a list of lottie strings, a name, a simple image and an int
 * type.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ExpressionEntity implements Entity {

    private static final long serialVersionUID = -3614212954296130382L;

    private String cate;

    private String cateName;

    private List<ListBean> list;

    public String getCate() {
        return cate;
    }

    public String getCateName() {
        return cateName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Entity {

        private static final long serialVersionUID = 6349506874623801416L;

        private String gifUrl;

        /**
         * A list rather than one string, so an item may carry several lottie entries; null when
         * the key is absent.
         */
        private List<String> lottie;

        private String name;

        private String simpleImg;

        private int type;

        public String getGifUrl() {
            return gifUrl;
        }

        public List<String> getLottie() {
            return lottie;
        }

        public String getName() {
            return name;
        }

        public String getSimpleImg() {
            return simpleImg;
        }

        public int getType() {
            return type;
        }
    }
}
