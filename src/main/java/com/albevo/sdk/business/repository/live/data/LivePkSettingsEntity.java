/*
 * Holds a user's PK settings under one pk_set object, with snake_case JSON keys mapped onto
 * camelCase fields through Gson's SerializedName.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LivePkSettingsEntity implements Entity {
    private static final long serialVersionUID = 6273476530722798658L;
    //Pk SettingsEntity
    @SerializedName(value = "pk_set")
    private LivePkSettingEntity pkSet;

    public LivePkSettingEntity getPkSet() {
        return pkSet;
    }

    public static class LivePkSettingEntity implements Entity {

        private static final long serialVersionUID = 6871718176033041035L;
        //create时间
        @SerializedName(value = "create_time")
        private String createTime;
        /**
         * id and uid carry no annotation, so their JSON keys follow the field names under the Gson
         * instance's naming policy.
         */
        private String id;
        //是否允许好友
        @SerializedName(value = "is_allow_friend")
        private int isAllowFriend;

        //是否允许陌生人
        @SerializedName(value = "is_allow_rand")
        private int isAllowRand;

        //uid
        private String uid;

        //更新时间
        @SerializedName(value = "update_time")
        private String updateTime;

        /**
         * Time values stay as strings; parse them before comparing.
         */
        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        /**
         * These permissions are int flags rather than booleans, and each is 0 when its key is
         * absent.
         */
        public int getIsAllowFriend() {
            return isAllowFriend;
        }

        public int getIsAllowRand() {
            return isAllowRand;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
