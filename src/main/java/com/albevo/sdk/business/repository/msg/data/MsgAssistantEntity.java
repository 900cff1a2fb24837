/*
 * Holds one page of assistant messages as read-only data. The top object carries a lastId, a mode
 * string and a list of Row; each Row nests a DataBean, whose Content holds link, media URL, text
 * and title, plus a UserInfoBean for the sender. No field has a setter or constructor, so values
 * only arrive through reflection-based filling such as deserialization. Any object or String field
 * missing from the source stays null, so callers must null-check each level before reaching
 * data.content.
 */
package com.albevo.sdk.business.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MsgAssistantEntity implements Entity {


    private static final long serialVersionUID = 4353797225346477415L;


    /**
     * Passed through untouched; this class never uses it to fetch further pages, so any paging by
     * this value is up to the caller.
     */
    private String lastId;
    private String mode;
    private List<Row> rows;


    public String getLastId() {
        return lastId;
    }

    public String getMode() {
        return mode;
    }


    public List<Row> getRows() {
        return rows;
    }


    public static class Row implements Entity {
        private static final long serialVersionUID = -3462801145978664951L;
        private DataBean data;
        /**
         * Unlike msgId in MsgCommonEntity.Row, this is a primitive int, so an absent value reads
         * as 0 and cannot be told apart from a real id of 0.
         */
        private int msgId;
        private String timeline;
        private String type;
        private UserInfoBean userInfo;

        public DataBean getData() {
            return data;
        }

        public int getMsgId() {
            return msgId;
        }

        public String getTimeline() {
            return timeline;
        }

        public String getType() {
            return type;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }


    public static class DataBean implements Entity {
        private static final long serialVersionUID = -3027180626187449779L;
        private Content content;
        private String dataType;

        public Content getContent() {
            return content;
        }

        public String getDataType() {
            return dataType;
        }


        public static class Content implements Entity {
            private static final long serialVersionUID = 4886912248478814886L;
            private String link;

            public String getLink() {
                return link;
            }

            private String mediaUrl;
            private String text;

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            private String title;
        }

    }


    public static class UserInfoBean implements Entity {
        private static final long serialVersionUID = 1148053140725164268L;
        /**
         * Age is kept as a String; a caller that needs a number must parse it and handle null or
         * non-numeric text.
         */
        private String age;

        public String getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }

        private String avatarUrl;
        private String city;
        private String nickname;
        private String sex;
        private String userId;
    }
}
