/*
 * Carries one page of user rows with paging values (count, currentPage, lastId, pageSize,
 * totalPage), all read through getters. There are no setters or constructors, so each field keeps
 * its Java default (0, false or null) unless it is filled reflectively, for example by a JSON
 * deserializer.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity;

import java.util.List;

/**
 * 关注、粉丝 列表实体
 */
public class ContactsEntity implements Entity {
    private static final long serialVersionUID = 5159283306844633766L;
    private int count;
    private int currentPage;
    private String lastId;
    private int pageSize;
    private int totalPage;
    /**
     * Stays null rather than empty when never filled, so callers must check it before iterating.
     */
    private List<FansFollowEntity> rows;

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<FansFollowEntity> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class FansFollowEntity implements Entity {
        private static final long serialVersionUID = -8093564389928703615L;
        private String avatarSmall;
        private String city;
        private int gender;
        /**
         * Holds a single grade here, while UserInfoEntity.UserInfoDTO keeps a list of the same
         * GradeDTO type, so a change to GradeDTO affects both.
         */
        private UserInfoEntity.UserInfoDTO.GradeDTO grade;
        private String nickname;
        private String uid;
        private int age;
        /**
         * Read through isMutualFollow(), the boolean getter form, and false when the value is
         * absent.
         */
        private boolean isMutualFollow;
        private UserRoomInfoEntity roomInfo;

        public int getAge() {
            return age;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getCity() {
            return city;
        }

        public int getGender() {
            return gender;
        }

        public UserInfoEntity.UserInfoDTO.GradeDTO getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        public UserRoomInfoEntity getRoomInfo() {
            return roomInfo;
        }

        public String getUid() {
            return uid;
        }

        public boolean isMutualFollow() {
            return isMutualFollow;
        }
    }
}
