/*
 * Describes one user as seen in a live room: identity, profile, level icons, follow state, role
 * and a message flag, all as read-only fields read by Gson. The JSON key "nickname" fills
 * nickName, and every other field follows the Gson naming policy.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class LiveUserInfoEntity implements Entity {

    private static final long serialVersionUID = -1095570432489179082L;

    private String role;
    /**
     * disableMsg and isFollowed are int flags rather than booleans, and both read 0 when absent.
     */
    private int disableMsg;
    private String uid;// 用户ID
    private String specialUid;
    private String avatarSmall;
    @SerializedName("nickname")
    private String nickName;
    private String birthday;
    private String gender;// 性别
    /**
     * Each GradeBean holds only a small icon URL. The list itself may be null or empty.
     */
    private List<GradeBean> grade;// 等级
    /**
     * heart and fans arrive as strings, so a caller must parse them before doing any arithmetic.
     */
    private String heart;// 心动值
    private int isFollowed;
    private String fans;//粉丝数

    public String getSpecialUid() {
        return specialUid;
    }
    public String getFans() {
        return fans;
    }
    public int getIsFollowed() {
        return isFollowed;
    }
    public String getRole() {
        return role;
    }
    public int getDisableMsg() {
        return disableMsg;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public String getHeart() {
        return heart;
    }

    public static class GradeBean implements Entity {
        private static final long serialVersionUID = 4398626676449757746L;
        private String iconSmall;

        public String getIconSmall() {
            return iconSmall;
        }
    }

}
