/*
 * Holds account data parsed from a JSON response: tokens, profile fields, binding state and
 * registration values. Only nickName, lzOpenId, mobileHasBind, unionId and isBind carry explicit
 * JSON keys. Every other field gets its key from its own name under the Gson naming policy in use.
 * The class exposes getters only, so its values change only through deserialization.
 */
package com.albevo.sdk.business.repository.user.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AccountEntity implements Entity {

    private static final long serialVersionUID = 208371958841948064L;
    private String accessToken;
    @SerializedName(value = "nickname")
    private String nickName;
    private int age;
    private String avatar;
    private String birthday;
    private String city;
    private String gender;
    @SerializedName(value = "lz_openid")
    private String lzOpenId;
    private String mobile;
    /**
     * Kept as an int rather than a boolean, so callers compare it against numeric values; a
     * missing key leaves it at 0.
     */
    @SerializedName(value = "mobile_has_bind")
    private int mobileHasBind;
    private long registerTime;
    private String refreshToken;
    /**
     * A String despite the flag-like name, so its content is compared as text, not read as a
     * boolean.
     */
    private String isRegister;
    private String redirectUri;
    private String refererSite;
    private String uid;
    @SerializedName(value = "union_id")
    private String unionId;
    /**
     * Left false when the is_bind key is missing.
     */
    @SerializedName(value = "is_bind")
    private boolean isBind;

    public String getAccessToken() {
        return accessToken;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getLzOpenId() {
        return lzOpenId;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMobileHasBind() {
        return mobileHasBind;
    }

    public String getNickName() {
        return nickName;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRefererSite() {
        return refererSite;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public boolean isBind() {
        return isBind;
    }
}
