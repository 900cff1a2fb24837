/*
 * Holds a page of prize records, parsed from JSON by Gson: a lastId string and a list of ListBean
 * entries, each with gift id, name, prize count, image and a createTime long.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class PrizeRecordEntity implements Entity {

    private static final long serialVersionUID = -559303463909020035L;

    private String lastId;
    private List<ListBean> list;

    public String getLastId() {
        return lastId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Entity {
        private static final long serialVersionUID = -7676316049498257963L;

        private String giftId;
        private String name;
        /**
         * prizeNum is a String, so counting prizes needs parsing.
         */
        private String prizeNum;
        private String simpleImg;
        /**
         * createTime is a long that is 0 when absent, and this class does not fix its unit.
         */
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getPrizeNum() {
            return prizeNum;
        }

        public String getSimpleImg() {
            return simpleImg;
        }
    }
}
