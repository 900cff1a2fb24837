/*
 * Response entity for balances, with all values nested under live_info: a balance, a diamond
 * balance, a package worth and a list of package entries. Fields are filled only by
 * deserialization, since there are no setters.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class BalanceEntity implements Entity {
    private static final long serialVersionUID = 834010535664101830L;

    @SerializedName("live_info")
    private Info liveInfo;

    public Info getLiveInfo() {
        return liveInfo;
    }

    /**
     * A non-static inner class, so each Info instance is tied to an enclosing BalanceEntity.
     */
    public class Info implements Entity {
        private static final long serialVersionUID = -6480074763859920676L;

        @SerializedName("balance")
        private int balance;
        @SerializedName("diamond_balance")
        private int diamondBalance;
        @SerializedName("package_worth")
        private int packageWorth;
        @SerializedName("package")
        private List<PackageEntity> packageEntityList;

        public int getBalance() {
            return balance;
        }

        public int getDiamondBalance() {
            return diamondBalance;
        }

        public int getPackageWorth() {
            return packageWorth;
        }

        public List<PackageEntity> getPackageEntityList() {
            return packageEntityList;
        }
    }
}
