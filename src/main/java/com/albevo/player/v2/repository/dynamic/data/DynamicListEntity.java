/*
 * Models a page of posts as an int lastId plus a list of UgcList items, each nesting its author,
 * optional audio, image and video holders, and hot comments. Every type exposes only getters over
 * private fields, so values can only be placed there by reflective field access, such as a
 * deserializer. The nested types are reused elsewhere: DynamicDetailEntity.UgcDetail extends
 * UgcList and DynamicPraisedUsersEntity lists UserInfo, so renaming or retyping a field here
 * changes those too.
 */
package com.albevo.player.v2.repository.dynamic.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class DynamicListEntity implements Entity {
    /**
     * Java serialization compares this value on reading; changing it makes earlier serialized
     * instances of this class unreadable.
     */
    private static final long serialVersionUID = 1288438231277410512L;
    /**
     * An int here, whereas DynamicPraisedUsersEntity and ProfileDynamicEntity keep lastId as a
     * String; 0 when never set.
     */
    private int lastId;
    /**
     * Null when never set, so callers must check before iterating.
     */
    private List<UgcList> ugcList;


    public int getLastId() {
        return lastId;
    }

    public List<UgcList> getUgcList() {
        return ugcList;
    }


    /**
     * Static, so it is built without an outer DynamicListEntity; DynamicDetailEntity.UgcDetail
     * extends it, so any field added here also appears on detail objects.
     */
    public static class UgcList implements Entity {
        private static final long serialVersionUID = -4002039135275857295L;
        private String ugcCode;
        private String content;
        private String extraType;
        /**
         * Like and comment counts are kept as strings and returned as-is; arithmetic needs parsing
         * first, and a missing value is null rather than 0.
         */
        private String showLikes;
        private String showComments;
        /**
         * Read through isLike(); defaults to false, indistinguishable from an explicit false.
         */
        private boolean isLike;
        private String createTime;
        private UserInfo userInfo;
        private String city;
        /**
         * Each of the three media holders can be null on its own; nothing here links them to
         * extraType.
         */
        private AudioInfo audioInfo;
        private ImageInfo imageInfo;
        private VideoInfo videoInfo;
        /**
         * Null and empty both mean no hot comments; the getter returns the list itself, not a
         * copy.
         */
        private List<HotComment> hotComment;

        public String getUgcCode() {
            return ugcCode;
        }

        public String getContent() {
            return content;
        }

        public String getExtraType() {
            return extraType;
        }

        public String getShowLikes() {
            return showLikes;
        }

        public String getShowComments() {
            return showComments;
        }

        public boolean isLike() {
            return isLike;
        }

        public String getCreateTime() {
            return createTime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getCity() {
            return city;
        }

        public AudioInfo getAudioInfo() {
            return audioInfo;
        }

        public ImageInfo getImageInfo() {
            return imageInfo;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public List<HotComment> getHotComment() {
            return hotComment;
        }


        /**
         * A comment on a post; levelOneId and id are ints that default to 0, while praiseNum stays
         * a string.
         */
        public static class HotComment implements Entity {
            private static final long serialVersionUID = -7207315613358894764L;
            private int levelOneId;
            private int id;
            private String praiseNum;
            private String content;
            private String audioFileAddr;
            private String audioPlayTime;
            /**
             * Three independent flags, each false when unset, which reads the same as an explicit
             * false.
             */
            private boolean isPraise;
            private boolean isShowReport;
            private boolean isShowDel;

            public int getLevelOneId() {
                return levelOneId;
            }

            public int getId() {
                return id;
            }

            public String getPraiseNum() {
                return praiseNum;
            }

            public String getContent() {
                return content;
            }

            public String getAudioFileAddr() {
                return audioFileAddr;
            }

            public String getAudioPlayTime() {
                return audioPlayTime;
            }

            public boolean isPraise() {
                return isPraise;
            }

            public boolean isShowReport() {
                return isShowReport;
            }

            public boolean isShowDel() {
                return isShowDel;
            }
        }

        /**
         * Width, height and duration are strings, so layout or timing math needs parsing; fileSize
         * is a double here but an int in ProfileDynamicEntity's VideoInfoEntity, so the two are
         * not directly interchangeable.
         */
        public static class VideoInfo implements Entity {
            private static final long serialVersionUID = 3118483112747985961L;
            private String width;
            private String height;
            private String playUrl;
            private String duration;
            private String videoCover;
            private String videoCoverThumb;
            private double fileSize;
            private String fileType;

            public String getPlayUrl() {
                return playUrl;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getVideoCoverThumb() {
                return videoCoverThumb;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getDuration() {
                return duration;
            }

            public double getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }
        }

        /**
         * Wraps only the image list; unlike ProfileDynamicEntity's ImageInfoEntity it has no
         * imgNum, so a count must come from the list size.
         */
        public static class ImageInfo implements Entity {
            private static final long serialVersionUID = -8410319658549913289L;
            private List<ImagesBean> images;

            public List<ImagesBean> getImages() {
                return images;
            }

            /**
             * Dimensions are strings and isNormal is an int flag defaulting to 0; thumb and cdnUrl
             * are separate strings, either possibly null.
             */
            public static class ImagesBean implements Entity {
                private static final long serialVersionUID = 8004026829157719150L;
                private String width;
                private String height;
                private String thumb;
                private String cdnUrl;
                private int isNormal;

                public String getCdnUrl() {
                    return cdnUrl;
                }

                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }

                public String getThumb() {
                    return thumb;
                }

                public int getIsNormal() {
                    return isNormal;
                }
            }
        }

        /**
         * Duration and play URL both stay strings, null when absent.
         */
        public static class AudioInfo implements Entity {
            private static final long serialVersionUID = 7540156625454530830L;
            private String duration;
            private String playUrl;

            public String getDuration() {
                return duration;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }

        /**
         * Serves as the element type of UgcDetail.likeList and DynamicPraisedUsersEntity.userInfo
         * as well as the post author, so one shape covers all these lists.
         */
        public static class UserInfo implements Entity {
            private static final long serialVersionUID = -1897728632836450369L;
            private String uid;
            private String avatarSmall;
            private String nickname;
            /**
             * birthday and gender are plain strings; no format is enforced here.
             */
            private String birthday;
            private String gender;
            private String avatarPendant;
            private boolean isFollow;
            private String signature;
            /**
             * Null unless filled, so callers iterating medals must check first.
             */
            private List<MedalsBean> medals;

            public String getUid() {
                return uid;
            }

            public String getAvatarSmall() {
                return avatarSmall;
            }

            public String getNickname() {
                return nickname;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getGender() {
                return gender;
            }

            public String getAvatarPendant() {
                return avatarPendant;
            }

            public boolean isFollow() {
                return isFollow;
            }

            public String getSignature() {
                return signature;
            }

            public List<MedalsBean> getMedals() {
                return medals;
            }

            /**
             * type is an int defaulting to 0 while level is a string; icon is a separate string.
             */
            public static class MedalsBean implements Entity {
                private static final long serialVersionUID = 4298171747899489764L;
                private int type;
                private String level;
                private String icon;

                public int getType() {
                    return type;
                }

                public String getLevel() {
                    return level;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
