/*
 * Describes a message sender as parsed from JSON: uid, nickname and a GradeInfoEntity that holds a
 * wealth level string and a list of small icon URLs in IconInfoEntity. Each field names its key
 * explicitly, so these mappings hold whatever Gson naming policy is set.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MessageInfoEntity implements Entity {

    private static final long serialVersionUID = -7037065048257124620L;
    @SerializedName("grade")
    private GradeInfoEntity grade;//等级
    @SerializedName("nickname")
    private String nickname;//昵称
    @SerializedName("uid")
    private String uid;//id

    public GradeInfoEntity getGrade() {
        return grade;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public static class GradeInfoEntity implements Entity {
        private static final long serialVersionUID = 8444394106579606408L;

        @SerializedName("icon")
        private List<IconInfoEntity> icon;
        /**
         * The wealth_level key maps to this String, and this class does not parse it as a number.
         */
        @SerializedName("wealth_level")
        private String wealthLevel;//富豪等级

        public List<IconInfoEntity> getIcon() {
            return icon;
        }

        public String getWealthLevel() {
            return wealthLevel;
        }

        public static class IconInfoEntity implements Entity {
            private static final long serialVersionUID = -4985951793843224293L;

            /**
             * Reads the icon_small key; this is the only field of each icon entry.
             */
            @SerializedName("icon_small")
            private String iconSmall;

            public String getIconSmall() {
                return iconSmall;
            }
        }
    }
}
