/*
 * Models a list of posts with a String lastId; it is the only entity here whose outer class has
 * setters, so both values can be replaced after creation. Each ListEntity is a flat post with
 * ugcId and status but no author or hot comments. It nests its own image, audio and video holders
 * that mirror, but do not share, the types in DynamicListEntity.
 */
package com.albevo.player.v2.repository.dynamic.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ProfileDynamicEntity implements Entity {
    private static final long serialVersionUID = -8872225194243626726L;
    private String lastId;
    private List<ListEntity> list;

    public String getLastId() {
        return lastId;
    }

    /**
     * Overwrites the value with no checks; null is accepted.
     */
    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Stores the given list reference itself, not a copy, so later changes to the caller's list
     * show through getList().
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Separate from DynamicListEntity.UgcList rather than extending it, so a field added there
     * does not appear here and converting between them means copying field by field.
     */
    public static class ListEntity implements Entity {
        private static final long serialVersionUID = 1461687748003281891L;

        private String ugcId;
        private String ugcCode;
        private String content;
        /**
         * A plain string; no set of allowed values is checked here.
         */
        private String status;
        private String extraType;
        private String city;
        private String createTime;
        /**
         * Counts are strings returned unparsed; null when absent.
         */
        private String showLikes;
        private String showComments;
        private boolean isLike;
        /**
         * Each media holder may be null on its own.
         */
        private ImageInfoEntity imageInfo;
        private AudioInfoEntity audioInfo;
        private VideoInfoEntity videoInfo;

        public String getUgcId() {
            return ugcId;
        }

        public String getUgcCode() {
            return ugcCode;
        }

        public String getContent() {
            return content;
        }

        public String getExtraType() {
            return extraType;
        }

        public String getCity() {
            return city;
        }

        public String getCreateTime() {
            return createTime;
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

        public ImageInfoEntity getImageInfo() {
            return imageInfo;
        }

        public AudioInfoEntity getAudioInfo() {
            return audioInfo;
        }

        public VideoInfoEntity getVideoInfo() {
            return videoInfo;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Carries both imgNum and the images list; nothing here keeps them consistent, so imgNum
         * can differ from images.size().
         */
        public static class ImageInfoEntity implements Entity {
            private static final long serialVersionUID = -3971007995498037201L;
            private int imgNum;

            private List<ImagesEntity> images;

            public int getImgNum() {
                return imgNum;
            }

            public List<ImagesEntity> getImages() {
                return images;
            }

            /**
             * Same fields as DynamicListEntity's ImagesBean but a distinct class, so one cannot be
             * passed where the other is expected.
             */
            public static class ImagesEntity implements Entity {
                private static final long serialVersionUID = -360617213125059488L;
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
         * Mirrors DynamicListEntity's AudioInfo, with string duration and playUrl.
         */
        public static class AudioInfoEntity implements Entity {
            private static final long serialVersionUID = 2082833299022010176L;
            private String duration;
            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }

            public String getDuration() {
                return duration;
            }
        }

        /**
         * Like DynamicListEntity's VideoInfo except fileSize is an int, so a fractional size
         * cannot be held and copying from the double needs a cast.
         */
        public static class VideoInfoEntity implements Entity {
            private static final long serialVersionUID = 407971949087357025L;
            private String playUrl;
            private String videoCover;
            private String videoCoverThumb;
            private String width;
            private String height;
            private String duration;
            private int fileSize;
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

            public int getFileSize() {
                return fileSize;
            }

            public String getFileType() {
                return fileType;
            }
        }
    }
}
