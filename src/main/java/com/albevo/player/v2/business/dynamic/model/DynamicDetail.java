/*
 * Groups the nested model types of one feed post. DetailData is the list row; it refers to
 * UserInfo, ImageList, VideoInfo, VoiceInfo and a list of hot comments. Image items sit under
 * Data.Attachment and hot comments under HotCommentData, which serve only as name paths and hold
 * no data. Each type has a no-argument constructor, and a few types also have argument
 * constructors that build a post, user or image in code.
 */
package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

/**
 * A dynamic (post) of the older app's feed: its writer, its attachments and its hot comment.
 */
public class DynamicDetail {

    /**
     * A row of the multi-type list. Only the like flag, the likes text and the expanded flag
     * change through setters; everything else keeps the value it was built or filled with.
     */
    public static class DetailData implements MultiData {

        private String dynamicId;
        private String createTime;
        /**
         * The likes and comments counts are strings, so any arithmetic on them needs parsing
         * first, and setShowLikes replaces the text whole.
         */
        private String showLikes;
        private String showComments;
        private boolean like;
        private UserInfo user;
        private ImageList imageList;
        private VideoInfo video;
        private String content;
        private VoiceInfo voice;
        private List<HotCommentData.HotCommentItem> hotComments;
        /** Whether the list shows the text expanded; kept on the post, so a recycled row shows it as left. */
        private transient boolean expanded;

        public DetailData() {
        }

        /** A post of the current list API, as the older list's rows show it. */
        public DetailData(String dynamicId, UserInfo user, String content, String createTime, String showLikes,
                          String showComments, boolean like, ImageList imageList) {
            // This constructor leaves video, voice and hotComments null, so a post built here
            // holds only its writer, text, date, counts, like flag and images.
            this.dynamicId = dynamicId;
            this.user = user;
            this.content = content;
            this.createTime = createTime;
            this.showLikes = showLikes;
            this.showComments = showComments;
            this.like = like;
            this.imageList = imageList;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getShowLikes() {
            return showLikes;
        }

        public void setShowLikes(String showLikes) {
            this.showLikes = showLikes;
        }

        public String getShowComments() {
            return showComments;
        }

        public boolean isLike() {
            return like;
        }

        /**
         * The like flag and setShowLikes are separate, so liking a post means updating both, for
         * example from "3" to "4".
         */
        public void setLike(boolean like) {
            this.like = like;
        }

        public UserInfo getUser() {
            return user;
        }

        public ImageList getImageList() {
            return imageList;
        }

        public VideoInfo getVideo() {
            return video;
        }

        public String getContent() {
            return content;
        }

        public VoiceInfo getVoice() {
            return voice;
        }

        /**
         * The list is null for a post made with the argument constructor, not an empty list.
         */
        public List<HotCommentData.HotCommentItem> getHotComments() {
            return hotComments;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        /** The images of a dynamic. */
        public static class ImageList {
            /**
             * The no-argument constructor leaves this null.
             */
            private List<Data.Attachment.ImageItem> items;

            public ImageList() {
            }

            public ImageList(List<Data.Attachment.ImageItem> items) {
                this.items = items;
            }

            public List<Data.Attachment.ImageItem> getItems() {
                return items;
            }
        }

        /** The video of a dynamic; sizes and duration (seconds) as the server sends them. */
        public static class VideoInfo {
            /**
             * The sizes are strings, so an aspect ratio needs parsing first: "720" wide and "1280"
             * high gives 720 / 1280 = 0.5625.
             */
            private String width;
            private String height;
            private String duration;
            private String thumbPath;
            private String videoPath;

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getDuration() {
                return duration;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getThumbPath() {
                return thumbPath;
            }

            public String getVideoPath() {
                return videoPath;
            }
        }

        /** The voice clip of a dynamic; duration in seconds as the server sends it. */
        public static class VoiceInfo {
            private String url;
            private String duration;

            public String getUrl() {
                return url;
            }

            public String getDuration() {
                return duration;
            }
        }

        /** The writer of a dynamic, or a user who praised it. */
        public static class UserInfo {
            private String userId;
            private String nickname;
            private String avatar;
            /**
             * avatarCircle has no setter and is not taken by the constructor, so it is null for a
             * user built in code.
             */
            private String avatarCircle;
            /** "1" male, "2" female, else unknown. */
            private String gender;
            private int age;
            /**
             * The followed flag changes in place through setFollowed; neither constructor sets it,
             * so it starts false.
             */
            private boolean followed;

            public UserInfo() {
            }

            /**
             * This constructor leaves avatarCircle null and followed false.
             */
            public UserInfo(String userId, String nickname, String avatar, String gender, int age) {
                this.userId = userId;
                this.nickname = nickname;
                this.avatar = avatar;
                this.gender = gender;
                this.age = age;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarCircle() {
                return avatarCircle;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getAge() {
                return age;
            }

            public boolean isFollowed() {
                return followed;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }
        }
    }

    /**
     * Data is a namespace only: it holds no fields, just the Attachment path down to ImageItem.
     */
    public static class Data {

        public static class Attachment {

            /** An image of a dynamic; status 1 is a reviewed image that may be shown. */
            public static class ImageItem {
                private String url;
                private String thumbUrl;
                /**
                 * Under the no-argument constructor this defaults to 0, which is not the showable
                 * value 1 until the field is filled.
                 */
                private int status;
                /**
                 * Width and height are strings like the video sizes, so they are parsed before any
                 * arithmetic.
                 */
                private String width;
                private String height;

                public ImageItem() {
                }

                /** A shown image: its thumbnail is the image itself. */
                public ImageItem(String url, String width, String height) {
                    this.url = url;
                    // The thumbnail points at the full image URL, so the thumbnail and the full
                    // view load the same file.
                    this.thumbUrl = url;
                    // Setting status to 1 lets an image built in code count as reviewed without
                    // any further step.
                    this.status = 1;
                    this.width = width;
                    this.height = height;
                }

                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }

                public String getUrl() {
                    return url;
                }

                public String getThumbUrl() {
                    return thumbUrl;
                }

                public int getStatus() {
                    return status;
                }
            }
        }
    }

    /**
     * HotCommentData is a namespace only, holding the HotCommentItem type.
     */
    public static class HotCommentData {

        /** The hot comment shown under a dynamic, with its collect count and state. */
        public static class HotCommentItem {
            private String commentId;
            private String content;
            /**
             * The count is a string, and it is separate from collected, so collecting updates
             * both, for example true and "5" to "6".
             */
            private String collectionCount;
            private boolean collected;

            public String getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public String getCollectionCount() {
                return collectionCount;
            }

            public boolean isCollected() {
                return collected;
            }

            public void setCollected(boolean collected) {
                this.collected = collected;
            }

            public void setCollectionCount(String collectionCount) {
                this.collectionCount = collectionCount;
            }
        }
    }
}
