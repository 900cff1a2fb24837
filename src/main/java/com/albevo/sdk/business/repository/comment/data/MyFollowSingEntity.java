/*
 * Models a paged response whose rows each pair recorded-audio fields with a nested feed object and
 * a poster profile. The nesting runs from MyFollowSingEntity to RowsBean, then to FeedBean and
 * from there to CountsBean, VideoInfoBean, ShareInfoBean, UserInfoBeanX and TagsBean; each
 * RowsBean also holds a UserInfoBean. Unlike CommentsEntity, nearly every scalar, counters
 * included, is declared as a String, so callers get the text exactly as the response wrote it and
 * must parse before any arithmetic, where null or non-numeric text fails. Only isDel, hasLrc and
 * isFollowed are booleans, and every nested type is an Entity with its own serialVersionUID.
 */
package com.albevo.sdk.business.repository.comment.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * Description : 我的跟唱 的 Entity
 */

public class MyFollowSingEntity implements Entity {

    private static final long serialVersionUID = -6252273563955321498L;

    /**
     * The paging counters are Strings, so a count of "42" must go through Integer.parseInt before
     * it is compared with currentPage or totalPage, and a null value makes that call throw
     * NumberFormatException.
     */
    private String count;
    private String currentPage;
    private String pageSize;
    private String totalPage;
    /**
     * Null when the response omits rows; callers check it before iterating.
     */
    private List<RowsBean> rows;

    public String getCount() {
        return count;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getTotalPage() {
        return totalPage;
    }


    /**
     * One row. Its audio fields are all Strings, audioFileSize and audioPlayTime included, so a
     * duration of "95" must be parsed before it can be formatted as 1:35.
     */
    public static class RowsBean implements Entity {

        private static final long serialVersionUID = -3707477555028886753L;

        private String audioFileAddr;
        private String audioFileSize;
        private String audioFileType;
        private String audioPlayTime;
        private String createTime;
        /**
         * The feed object nested in this row, read from the feed key; it is null if the response
         * omits that key.
         */
        private FeedBean feed;
        private String id;
        /**
         * isPraised and praiseNum are Strings here, unlike the int fields of
         * CommentsEntity.CommentEntity, so code shared between the two models must convert one
         * side.
         */
        private String isPraised;
        private String praiseNum;
        /**
         * uid is read next to userInfo.userId; the two are filled independently, and nothing here
         * checks that they match.
         */
        private String uid;
        private UserInfoBean userInfo;

        public String getAudioFileAddr() {
            return audioFileAddr;
        }

        public String getAudioFileSize() {
            return audioFileSize;
        }

        public String getAudioFileType() {
            return audioFileType;
        }

        public String getAudioPlayTime() {
            return audioPlayTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public FeedBean getFeed() {
            return feed;
        }

        public String getId() {
            return id;
        }

        public String getIsPraised() {
            return isPraised;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getUid() {
            return uid;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * The feed item attached to a row. Its scalars are Strings except isDel and hasLrc. The
         * nested counts, videoInfo, shareInfo, userInfo and tags may each be null when their keys
         * are missing.
         */
        public static class FeedBean implements Entity {

            private static final long serialVersionUID = 1092051209005573858L;

            private String abTest;
            private String code;
            private String cover;
            private String description;
            private String fileSize;
            private String fileType;
            /**
             * Gson matches this field by its name, isDel; the getter keeps the same name, and a
             * missing key reads as false.
             */
            private boolean isDel;
            /**
             * isLiked, isOpenMv and isValid are Strings, not booleans, so a test must compare text
             * against the server's values rather than use the field as a condition.
             */
            private String isLiked;
            private String isOpenMv;
            private String isValid;
            private String name;
            private String playTime;
            private String playTimeText;
            private String playUrl;
            private String publishTime;
            /**
             * A String, so sorting by score needs a numeric parse first: compared as text, "10"
             * comes before "9".
             */
            private String score;
            private ShareInfoBean shareInfo;
            private String singer;
            private String sourceType;
            private String title;
            private String type;
            private UserInfoBeanX userInfo;
            /**
             * Null, not an empty list, when the tags key is absent.
             */
            private List<TagsBean> tags;
            /**
             * A boolean here, whereas LrcEntity keeps hasLrc as an int.
             */
            private boolean hasLrc;
            private CountsBean counts;
            private VideoInfoBean videoInfo;
            /**
             * Stored as received; nothing in this class reads or interprets pcursor.
             */
            private String pcursor;

            public String getAbTest() {
                return abTest;
            }

            public String getCode() {
                return code;
            }

            public String getCover() {
                return cover;
            }

            public String getDescription() {
                return description;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }

            public boolean isDel() {
                return isDel;
            }

            public String getIsLiked() {
                return isLiked;
            }

            public String getIsOpenMv() {
                return isOpenMv;
            }

            public String getIsValid() {
                return isValid;
            }

            public String getName() {
                return name;
            }

            public String getPlayTime() {
                return playTime;
            }

            public String getPlayTimeText() {
                return playTimeText;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public String getScore() {
                return score;
            }

            public ShareInfoBean getShareInfo() {
                return shareInfo;
            }

            public String getSinger() {
                return singer;
            }

            public String getSourceType() {
                return sourceType;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public UserInfoBeanX getUserInfo() {
                return userInfo;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public boolean isHasLrc() {
                return hasLrc;
            }

            public CountsBean getCounts() {
                return counts;
            }

            public VideoInfoBean getVideoInfo() {
                return videoInfo;
            }

            public String getPcursor() {
                return pcursor;
            }

            /**
             * All six counters are Strings, so adding likeCount "3" and playCount "5" with + gives
             * "35"; parse each one first to get 8.
             */
            public static class CountsBean implements Entity {

                private static final long serialVersionUID = -5496662276345497076L;

                private String commentCount;
                private String downloadCount;
                private String heatCount;
                private String likeCount;
                private String onlineCount;
                private String playCount;

                public String getCommentCount() {
                    return commentCount;
                }

                public String getDownloadCount() {
                    return downloadCount;
                }

                public String getHeatCount() {
                    return heatCount;
                }

                public String getLikeCount() {
                    return likeCount;
                }

                public String getOnlineCount() {
                    return onlineCount;
                }

                public String getPlayCount() {
                    return playCount;
                }
            }

            /**
             * Width and height are Strings, so an aspect ratio such as 1280/720 requires parsing
             * both, and a null in either makes the parse fail.
             */
            public static class VideoInfoBean implements Entity {

                private static final long serialVersionUID = -5922462128019960819L;

                private String fileSize;
                private String fileType;
                private String height;
                private String playUrl;
                private String videoCover;
                private String width;

                public String getFileSize() {
                    return fileSize;
                }

                public String getFileType() {
                    return fileType;
                }

                public String getHeight() {
                    return height;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public String getVideoCover() {
                    return videoCover;
                }

                public String getWidth() {
                    return width;
                }
            }

            /**
             * Text fields used to describe a shared feed item; any of them may be null when its
             * key is missing.
             */
            public static class ShareInfoBean implements Entity {
                private static final long serialVersionUID = 7348225053116130590L;

                private String desc;
                private String image;
                private String title;
                private String url;

                public String getDesc() {
                    return desc;
                }

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * The feed owner's profile, with the same fields as UserInfoBean plus isFollowed; it
             * is a separate type, so the two cannot be passed for each other.
             */
            public static class UserInfoBeanX implements Entity {
                private static final long serialVersionUID = -5673176950165817909L;

                private String age;
                private String avatarUrl;
                private String city;
                private String nickname;
                private String sex;
                private String userId;
                /**
                 * A missing key reads as false, so "not followed" and "not reported" look the same
                 * to callers.
                 */
                private boolean isFollowed;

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

                public boolean isFollowed() {
                    return isFollowed;
                }
            }

            /**
             * One tag, as an id and name pair; the id is a String and is never parsed here.
             */
            public static class TagsBean implements Entity {
                private static final long serialVersionUID = 232601146242064440L;
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * The row author's profile, read from the row's own userInfo key rather than the feed's;
         * age is a String, so a numeric check needs a parse.
         */
        public static class UserInfoBean implements Entity {

            private static final long serialVersionUID = -8759344263410996457L;

            private String age;
            private String avatarUrl;
            private String city;
            private String nickname;
            private String sex;
            private String userId;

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
        }
    }
}
