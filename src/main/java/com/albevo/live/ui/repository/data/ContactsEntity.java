/*
 * Holds one page of a list response: page counters, rows of FansFollowEntity and a lastId string,
 * all read through getters. Nothing here assigns the fields, so they keep Java defaults until
 * something outside fills them, for example by reflection.
 */
package com.albevo.live.ui.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ContactsEntity implements Entity {


    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = 5159283306844633766L;

    private int count;
    private int current_page;
    private int page_size;
    private int total_page;
    private List<FansFollowEntity> rows;
    private String lastId;

    /**
     * Returns the stored list itself rather than a copy, so edits made by a caller change this
     * entity.
     */
    public List<FansFollowEntity> getRows() {
        return rows;
    }

    public String getLastId() {
        return lastId;
    }

    public int getCount() {
        return count;
    }

    public int getTotalPage() {
        return total_page;
    }

    public int getCurrentPage() {
        return current_page;
    }

    public int getPageSize() {
        return page_size;
    }


    /**
     * One row: basic profile fields plus a grade list that reuses the GradeDTO type from
     * UserInfoEntity, so both responses share one grade shape.
     */
    public static class FansFollowEntity implements Entity{

        private static final long serialVersionUID = -8093564389928703615L;
        private String uid;
        private String nickname;
        private int gender;
        private String city;
        private String avatar_small;
        private int age;
        private List<UserInfoEntity.UserInfoDTO.GradeDTO> grade;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getAvatarSmall() {
            return avatar_small;
        }

        public int getAge() {
            return age;
        }

        public List<UserInfoEntity.UserInfoDTO.GradeDTO> getGrade() {
            return grade;
        }

    }
}
