/*
 * Describes a lottery: its name, a tickets balance, and a list of package entries, each with a
 * gift id, count, name, price and two image strings.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ActivityLotteryEntity implements Entity {

    private static final long serialVersionUID = -1398156822212182918L;

    private String name;
    private int ticketsBalance;
    /**
     * package is a reserved word in Java, so the field is named packageX and SerializedName
     * restores the JSON key.
     */
    @SerializedName("package")
    private List<PackageBean> packageX;

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this entity; the result
     * is null when package is absent.
     */
    public List<PackageBean> getPackageX() {
        return packageX;
    }

    public int getTicketsBalance() {
        return ticketsBalance;
    }

    public static class PackageBean implements Entity {

        private static final long serialVersionUID = -3022946712361919763L;

        private String effectImg;
        private String giftId;
        private int giftNum;
        private String name;
        private int price;
        private String simpleImg;

        public String getEffectImg() {
            return effectImg;
        }

        public String getGiftId() {
            return giftId;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            // An int that defaults to 0 when absent.
            return price;
        }

        public String getSimpleImg() {
            return simpleImg;
        }
    }
}
