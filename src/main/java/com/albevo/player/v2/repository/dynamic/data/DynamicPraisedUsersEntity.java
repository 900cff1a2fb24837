/*
 * Holds a String lastId and a list of UserInfo borrowed from DynamicListEntity, so any change to
 * that type shows up here.
 */
package com.albevo.player.v2.repository.dynamic.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DynamicPraisedUsersEntity implements Entity {
    private static final long serialVersionUID = -1224579318456620487L;
    private String lastId;
    private List<DynamicListEntity.UgcList.UserInfo> userInfo;


    public List<DynamicListEntity.UgcList.UserInfo> getUserInfo() {
        return userInfo;
    }

    public String getLastId() {
        return lastId;
    }
}
