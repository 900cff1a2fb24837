/*
 * Read-only model of one music item, used as the element type of the BgmEntity and SearchBgmEntity
 * lists. Most scalar fields, including sizes, times, scores and flags such as isLiked, are strings
 * holding the JSON text, so callers parse them themselves. Nested static classes model the item's
 * video, uploader, tags, share card and counters. No field carries SerializedName, so each JSON
 * key must match its field name exactly, and with no setters the fields can only be filled
 * reflectively or from inside the class.
 */
package com.albevo.sdk.business.repository.meltafen.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class BgmItemEntity implements Entity {

    private static final long serialVersionUID = -5410417876748192436L;
    private String cover;
    private String description;
    /**
     * fileSize and fileType describe the audio file; VideoInfoBean carries its own pair for the
     * video.
     */
    private String fileSize;
    private String fileType;
    /**
     * A real boolean, unlike isLiked and isValid; a missing key leaves it false.
     */
    private boolean hasLrc;
    private String isLiked;
    private String isValid;
    private String code;
    /**
     * Nothing here ties this list to hasLrc; each is read from its own key, and the list stays
     * null when its key is missing.
     */
    private List<String> lrc;
    private String name;
    private String pcursor;
    private String playTime;
    /**
     * Stored as received; this class does not format playTimeText from playTime.
     */
    private String playTimeText;
    private String playUrl;
    private String publishTime;
    private String score;
    /**
     * Nested objects stay null when their key is missing from the JSON.
     */
    private ShareInfoBean shareInfo;
    private String singer;
    private List<TagsBean> tags;
    private String title;
    private UserInfoBean userInfo;
    private VideoInfoBean videoInfo;
    private String abTest;
    private CountsBean counts;

    public String getAbTest() {
        return abTest;
    }

    public String getCode() {
        return code;
    }

    public CountsBean getCounts() {
        return counts;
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

    public String getIsLiked() {
        return isLiked;
    }

    public String getIsValid() {
        return isValid;
    }

    public List<String> getLrc() {
        return lrc;
    }

    public String getName() {
        return name;
    }

    public String getPcursor() {
        return pcursor;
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

    public List<TagsBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public boolean isHasLrc() {
        return hasLrc;
    }

    /**
     * Video variant of the item: its own size, type, play address and cover, separate from the
     * audio fields above.
     */
    public static class VideoInfoBean implements Entity {
        private static final long serialVersionUID = 8001979686619072552L;
        private String fileSize;
        private String fileType;
        private String playUrl;
        private String videoCover;

        public String getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }
    }

    /**
     * Uploader profile; age, sex and userId are strings, and isFollowed is the only boolean.
     */
    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = 988670859880704758L;
        private String age;
        private String avatarUrl;
        private String city;
        /**
         * The field name itself starts with "is", so the JSON key is isFollowed and the getter
         * keeps the same name.
         */
        private boolean isFollowed;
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

        public boolean isFollowed() {
            return isFollowed;
        }
    }

    /**
     * A tag as an id and a display name, both strings.
     */
    public static class TagsBean implements Entity {

        private static final long serialVersionUID = -1034841542037068884L;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Share payload; every value is a string copied from JSON.
     */
    public static class ShareInfoBean implements Entity {

        private static final long serialVersionUID = -527496354967285396L;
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
     * Counters held as strings, so a count such as "1200" has to be parsed before any arithmetic.
     */
    public static class CountsBean implements Entity {
        private static final long serialVersionUID = 7472320803891303272L;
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
}
