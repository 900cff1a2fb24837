/*
 * Carries the task page user's avatar, nickname, balance, coin and invite code as strings, exactly
 * as they arrive in JSON.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 描述：任务页用户v3
 *
 */
public class TaskV3UserInfoEntity implements Entity {

    private static final long serialVersionUID = -2030947502802362389L;

    @SerializedName("avatar_small")
    public String avatarSmall;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("balance")
    public String balance;
    @SerializedName("coin")
    public String coin;
    @SerializedName("invite_code")
    public String inviteCode;
    /**
     * Unlike balance and coin, this field is a long, and it defaults to 0 when the key is absent.
     */
    @SerializedName("coin_exchange_balance")
    public long coinExchangeBalance;
}
