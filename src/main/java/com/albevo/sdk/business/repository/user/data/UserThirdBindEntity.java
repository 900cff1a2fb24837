/*
 * Holds a list of UserThirdBindItemEntity entries, each giving a nickname, a type string and a
 * bind flag read from is_bind.
 */
package com.albevo.sdk.business.repository.user.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class UserThirdBindEntity implements Entity {

    private static final long serialVersionUID = 1472864095987441170L;

    private List<UserThirdBindItemEntity> list;

    public List<UserThirdBindItemEntity> getList() {
        return list;
    }

    /**
     * Declared without static, so creating an instance in Java code requires an enclosing
     * UserThirdBindEntity.
     */
    public class UserThirdBindItemEntity implements Entity {

        private static final long serialVersionUID = 7629373862633951237L;

        private String nickname;
        private String type;
        /**
         * Left false when the is_bind key is missing.
         */
        @SerializedName(value = "is_bind")
        private boolean isBind;

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public boolean isBind() {
            return isBind;
        }

    }
}
