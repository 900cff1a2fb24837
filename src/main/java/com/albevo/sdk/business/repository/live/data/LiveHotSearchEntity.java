/*
 * Holds the list of hot search entries, each giving a keyword, a full label and a link.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveHotSearchEntity implements Entity {

    private static final long serialVersionUID = 587592293810089665L;
    /**
     * Null until filled; callers must handle a missing list and an empty one as separate cases.
     */
    private List<LiveHotSearch> hot;

    public List<LiveHotSearch> getHot() {
        return hot;
    }

    /**
     * Declared final, unlike the other nested entities, so it cannot be subclassed.
     */
    public static final class LiveHotSearch implements Entity {

        private static final long serialVersionUID = -1590765658920755201L;
        /**
         * 跳转的搜索kW关键字
         */
        private String kw;

        /**
         * 完整的标签
         */
        private String label;

        /**
         * 搜索标签
         */
        private String link;

        public String getKw() {
            return kw;
        }

        public String getLabel() {
            return label;
        }

        public String getLink() {
            return link;
        }
    }
}
