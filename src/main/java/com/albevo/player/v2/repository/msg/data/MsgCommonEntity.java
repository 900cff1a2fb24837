/*
 * Holds one page of message rows as a read-only tree: MsgCommonEntity carries a mode, a lastId and
 * a list of Row, and each Row joins a UserInfoBean with a DataBean payload that can hold an
 * OpusBean, a Content, or both. Every type exposes only getters, and nothing in these classes
 * writes a field, so values arrive from outside the class and anything absent stays null. All
 * scalar values, including ids, counts, sizes and flags, are kept as strings. Callers parse them
 * themselves and must handle null or non-numeric text.
 */
package com.albevo.player.v2.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MsgCommonEntity implements Entity {

    private static final long serialVersionUID = -883110856813512130L;
    private String mode;
    /**
     * Kept as a String, unlike the int lastId of the subject entities, so no numeric parsing
     * happens here and an empty or missing value reaches callers unchanged.
     */
    private String lastId;
    private List<Row> rows;

    public String getMode() {
        return mode;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * entity; the result is null when no rows were supplied.
     */
    public List<Row> getRows() {
        return rows;
    }

    /**
     * One message: msgId, type and timeline are plain strings, and userInfo and data hold the
     * nested objects; any of them may be null.
     */
    public static class Row implements Entity {
        private static final long serialVersionUID = -3462801145978664951L;
        private String msgId;
        private String type;
        private String timeline;
        private UserInfoBean userInfo;
        private DataBean data;

        public String getMsgId() {
            return msgId;
        }

        public String getType() {
            return type;
        }

        public String getTimeline() {
            return timeline;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public DataBean getData() {
            return data;
        }
    }

    /**
     * Nothing here ties dataType to whether opus or content is filled, so readers should
     * null-check both.
     */
    public static class DataBean implements Entity {

        private static final long serialVersionUID = -4949705050047700108L;
        private String dataType;
        private OpusBean opus;
        private Content content;

        public String getDataType() {
            return dataType;
        }

        public OpusBean getOpus() {
            return opus;
        }

        public Content getContent() {
            return content;
        }

        public static class Content implements Entity {
            private static final long serialVersionUID = 8241280165816606282L;
            private String text;
            private String mediaUrl;
            private String subType;

            public String getText() {
                return text;
            }

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getSubType() {
                return subType;
            }
        }

        /**
         * Media details of a payload; isLiked, fileSize, giftNum and musicalNum are strings, so a
         * caller comparing or summing them must convert them first.
         */
        public static class OpusBean implements Entity {

            private static final long serialVersionUID = 1576679230831888741L;
            private String mediaId;
            private String code;
            private String name;
            private String singer;
            private String title;
            private String cover;
            private String publishTime;
            private String playUrl;
            private String fileSize;
            private String fileType;
            private String isLiked;
            /**
             * Stays null when no tags were supplied.
             */
            private List<String> tags;
            private String mediaType;
            private String giftName;
            private String giftNum;
            private String musicalNum;

            public String getMediaId() {
                return mediaId;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getSinger() {
                return singer;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getIsLiked() {
                return isLiked;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getMediaType() {
                return mediaType;
            }

            public String getGiftName() {
                return giftName;
            }

            public String getGiftNum() {
                return giftNum;
            }

            public String getMusicalNum() {
                return musicalNum;
            }
        }
    }

    /**
     * User fields attached to a row; age is a String, so ordering or range checks on it need a
     * parse step first.
     */
    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = 1148053140725164268L;
        private String userId;
        private String nickname;
        private String gender;
        private String city;
        private String age;
        private String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

}
