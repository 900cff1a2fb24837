/*
 * Wraps a list of FansFollowEntity rows with lastId and total, both kept as Strings, and nests the
 * row type itself. No field carries a key annotation and no type has setters, so values arrive
 * only through whatever populates the fields.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FansFollowWrapEntity implements Entity {

    private static final long serialVersionUID = -7923977698354331316L;

    private String lastId;
    private String total;
    /**
     * Null, not empty, until populated, so callers check it before iterating.
     */
    private List<FansFollowEntity> rows;

    public String getLastId() {
        return lastId;
    }

    public List<FansFollowEntity> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }

    public static class FansFollowEntity implements Entity {

        private static final long serialVersionUID = 9214418015424959716L;

        /**
         * A String rather than a boolean, so mutual-follow state is read and compared as text.
         */
        private String isMutualFollow;
        private int age;
        private String avatarSmall;
        private String uid;
        private String nickname;
        private String city;
        private String birthday;
        /**
         * An int defaulting to 0, while AccountEntity keeps gender as a String.
         */
        private int gender;
        private String signature;

        public int getAge() {
            return age;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public int getGender() {
            return gender;
        }

        public String getIsMutualFollow() {
            return isMutualFollow;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }
    }
}
