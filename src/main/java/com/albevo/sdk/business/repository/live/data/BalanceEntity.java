/*
 * Wraps live wallet info under the live_info key: balances, package worth and a list of package
 * entries.
 */
package com.albevo.sdk.business.repository.live.data;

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

    public class Info implements Entity {

        private static final long serialVersionUID = -6480074763859920676L;

        /**
         * balance, packageWorth and diamondBalance are longs, so values beyond int range parse
         * without overflow; each is 0 when absent.
         */
        @SerializedName("balance")
        private long balance;

        @SerializedName("package_worth")
        private long packageWorth;

        /**
         * The package key holds PackageEntity items; getPackageEntityList returns this list
         * itself, or null.
         */
        @SerializedName("package")
        private List<PackageEntity> packageEntityList;

        @SerializedName("diamond_balance")
        private long diamondBalance;

        public long getBalance() {
            return balance;
        }

        public long getDiamondBalance() {
            return diamondBalance;
        }

        public List<PackageEntity> getPackageEntityList() {
            return packageEntityList;
        }

        public long getPackageWorth() {
            return packageWorth;
        }
    }
}
