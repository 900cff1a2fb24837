/*
 * A plain holder for the user's grade. userGrade is null until it is set or parsed, so readers
 * must check it before use.
 */
package com.albevo.sdk.business.business.main.model;

import com.albevo.sdk.business.business.live.model.UserGradeInfo;

/**
 * The "ext" entry of an IM user's custom info: the user's grade, read by the rooms to decide how a
 * user's entry is shown.
 */
public class MsgUserInfoExt {

    private UserGradeInfo userGrade;

    public UserGradeInfo getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(UserGradeInfo userGrade) {
        this.userGrade = userGrade;
    }
}
