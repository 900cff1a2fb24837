/*
 * Wraps a profile of balance and coin figures that are read only through getters. There are no
 * setters or constructors, so the private fields are filled by Gson reflection. With no
 * @SerializedName, the JSON keys are the field names under Gson's default naming, such as
 * balanceAmount.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class WalletEntity implements Entity {

    private static final long serialVersionUID = -7661437291178304854L;

    /**
     * Returns null when the profile key is missing.
     */
    public ProfileBean getProfile() {
        return profile;
    }

    private ProfileBean profile;

    public static class ProfileBean implements Entity {

        private static final long serialVersionUID = -3529100382042633195L;

        /**
         * Balances are floats, which keep about seven significant digits, so 123456.78 is stored
         * as 123456.78125.
         */
        private float balanceAmount;
        private float balanceAvailable;
        private float balanceTotal;
        private float balanceWithdrawable;
        /**
         * Coins are ints: a fractional or non-numeric JSON value makes the parse fail.
         */
        private int coinAmount;
        private int coinAvailable;

        public float getBalanceAmount() {
            return balanceAmount;
        }

        public float getBalanceAvailable() {
            return balanceAvailable;
        }

        public float getBalanceTotal() {
            return balanceTotal;
        }

        public float getBalanceWithdrawable() {
            return balanceWithdrawable;
        }

        public int getCoinAmount() {
            return coinAmount;
        }

        public int getCoinAvailable() {
            return coinAvailable;
        }
    }
}
