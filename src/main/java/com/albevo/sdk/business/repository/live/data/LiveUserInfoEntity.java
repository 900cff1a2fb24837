/*
 * Holds one live user's profile as Gson parses it from JSON: identity, avatar, counts, follow and
 * certification flags, plus nested lists of Action entries and GradeBean icons. Only nickName and
 * avatarPendant pin their JSON keys. The other fields take their keys from the field names under
 * whatever Gson naming policy is configured. Callers read every field through a getter, and action
 * is the only field that also has a setter, so callers can replace the action list after parsing.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveUserInfoEntity implements Entity {

    private static final long serialVersionUID = -1095570432489179082L;

    @SerializedName("nickname")
    private String nickName;
    @SerializedName("avatar_pendant")
    private String avatarPendant;
    private String avatarSmall;
    private String uid;
    private String gender;
    private String heart;
    private String birthday;
    private String role;
    private String specialUid;
    /**
     * This is an int flag rather than a boolean, so the JSON must send a number here, and an
     * absent key leaves it at 0.
     */
    private int isCertificate;//是否是认证
    /**
     * The fan count is kept as the received String, so any numeric use needs parsing by the
     * caller.
     */
    private String fans;//粉丝数
    /**
     * isFollowed is also an int flag and reads 0 when the key is missing.
     */
    private int isFollowed;
    private List<Action> action;
    private List<GradeBean> grade;
    private int disableMsg;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getUid() {
        return uid;
    }

    public String getGender() {
        return gender;
    }

    public String getHeart() {
        return heart;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRole() {
        return role;
    }

    public String getSpecialUid() {
        return specialUid;
    }

    public int getIsCertificate() {
        return isCertificate;
    }

    public String getFans() {
        return fans;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public List<Action> getAction() {
        return action;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public int getDisableMsg() {
        return disableMsg;
    }

    /**
     * Replaces the whole list reference, storing the given list as is without copying it, so later
     * changes to that list show through getAction.
     */
    public void setAction(List<Action> action) {
        this.action = action;
    }

    /**
     * Unlike GradeBean, this nested class is not static, so each instance is bound to an enclosing
     * LiveUserInfoEntity, and its setters let callers fill name and sign themselves.
     */
    public class Action implements Entity {
        private String name;
        private String sign;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    public static class GradeBean implements Entity {

        private static final long serialVersionUID = 4398626676449757746L;

        private String iconSmall;

        public String getIconSmall() {
            return iconSmall;
        }
    }
}
