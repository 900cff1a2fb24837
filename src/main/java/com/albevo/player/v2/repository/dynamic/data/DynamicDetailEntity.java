/*
 * Wraps one post detail that carries every list-item field plus an id and a list of users.
 */
package com.albevo.player.v2.repository.dynamic.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DynamicDetailEntity implements Entity {
    private static final long serialVersionUID = 1955787736049488652L;
    private UgcDetail ugcDetail;

    public UgcDetail getUgcDetail() {
        return ugcDetail;
    }

    /**
     * Inherits all of UgcList's fields and nested types, which is why UserInfo resolves here
     * without an import.
     */
    public static class UgcDetail extends DynamicListEntity.UgcList {
        private static final long serialVersionUID = -6745135727182199435L;
        private String ugcId;
        private List<UserInfo> likeList;


        public String getUgcId() {
            return ugcId;
        }

        public List<UserInfo> getLikeList() {
            return likeList;
        }
    }
}
