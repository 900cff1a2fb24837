/*
 * Holds one page of general messages with the same outer shape as MsgAssistantEntity: lastId, mode
 * and a list of Row, each with a DataBean and a UserInfoBean. Here Row.msgId is a String and
 * DataBean carries an OpusBean next to Content. Content has subType instead of link and title, and
 * UserInfoBean has gender instead of sex. DataBean exposes content, opus and a dataType string,
 * but nothing here enforces which of content and opus is filled, so readers should null-check
 * both. All fields are filled only from outside, since there are no setters or constructors.
 */
package com.albevo.sdk.business.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MsgCommonEntity implements Entity {

    private static final long serialVersionUID = -883110856813512130L;
    /**
     * lastId and mode are kept exactly as received; no paging logic uses them in this class.
     */
    private String lastId;
    private String mode;

    public String getLastId() {
        return lastId;
    }

    public String getMode() {
        return mode;
    }


    public List<Row> getRows() {
        return rows;
    }

    private List<Row> rows;

    public static class Row implements Entity {
        private static final long serialVersionUID = -3462801145978664951L;
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * Kept as a String, so any id text is held unchanged; compare ids with equals, not ==.
         */
        public String getMsgId() {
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

        private String msgId;
        private String timeline;
        private String type;
        private UserInfoBean userInfo;
    }

    public static class DataBean implements Entity {
        private static final long serialVersionUID = -4949705050047700108L;
        /**
         * opus and content sit side by side and nothing ties them to dataType, so for a given row
         * either may be null.
         */
        private OpusBean opus;
        private Content content;
        private String dataType;

        public Content getContent() {
            return content;
        }

        public String getDataType() {
            return dataType;
        }

        public OpusBean getOpus() {
            return opus;
        }

        public static class OpusBean implements Entity {
            private static final long serialVersionUID = 1576679230831888741L;

            private String code;
            private String cover;
            /**
             * fileSize, giftNum, musicalNum and isLiked are all Strings, so isLiked is not a
             * boolean; parse these with null and malformed text in mind.
             */
            private String fileSize;
            private String mediaId;
            private String mediaType;
            private String name;
            private String playUrl;
            private String singer;
            private String title;
            /**
             * A missing tags key leaves this null, which differs from an empty list; check for
             * null before iterating.
             */
            private List<String> tags;
            private String giftName;
            private String giftNum;
            private String musicalNum;
            private String isLiked;
            private String fileType;

            public String getCode() {
                return code;
            }

            public String getCover() {
                return cover;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public String getGiftName() {
                return giftName;
            }

            public String getGiftNum() {
                return giftNum;
            }

            public String getIsLiked() {
                return isLiked;
            }

            public String getMediaId() {
                return mediaId;
            }

            public String getMediaType() {
                return mediaType;
            }

            public String getMusicalNum() {
                return musicalNum;
            }

            public String getName() {
                return name;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            /**
             * publishTime is returned as raw text; no date parsing or time-zone handling happens
             * here.
             */
            public String getPublishTime() {
                return publishTime;
            }

            public String getSinger() {
                return singer;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }

            private String publishTime;
        }

        public static class Content implements Entity {
            private static final long serialVersionUID = 8241280165816606282L;
            private String mediaUrl;
            /**
             * subType further labels the content only as a free string; its values are not
             * checked.
             */
            private String subType;

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getSubType() {
                return subType;
            }

            public String getText() {
                return text;
            }

            private String text;
        }

    }

    public static class UserInfoBean implements Entity {
        private static final long serialVersionUID = 1148053140725164268L;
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

        /**
         * gender takes the place of sex in MsgAssistantEntity.UserInfoBean, so code that handles
         * both entity types must map one getter to the other.
         */
        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserId() {
            return userId;
        }

        private String avatarUrl;
        private String city;
        private String gender;
        private String nickname;
        private String userId;
    }

}
