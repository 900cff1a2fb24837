/*
 * Holds a deserialized recharge-check response: a message string plus a list of item records, each
 * read only through getters once Gson has filled the fields.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class CheckRechargeResultEntity implements Entity {

    private static final long serialVersionUID = 8068578962778372007L;

    @SerializedName("msg")
    private String msg;

    private List<CheckRechargeItemEntity> datas;

    public List<CheckRechargeItemEntity> getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }

    public static class CheckRechargeItemEntity implements Entity {

        @SerializedName("name")
        private String name;

        @SerializedName("num")
        private String num;

        @SerializedName("price")
        private String price;

        /**
         * Primitive int, so a missing "show_type" key leaves it at 0 rather than null.
         */
        @SerializedName("show_type")
        private int showType;

        @SerializedName("simple_img")
        private String simpleImg;

        @SerializedName("unit")
        private String unit;

        private static final long serialVersionUID = -1931497706644889885L;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public int getShowType() {
            return showType;
        }

        public String getSimpleImg() {
            return simpleImg;
        }

        public String getUnit() {
            return unit;
        }
    }
}
