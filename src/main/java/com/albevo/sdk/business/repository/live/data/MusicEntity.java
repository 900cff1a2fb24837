/*
 * Models one music item as Gson parses it from JSON: playback and cover URLs, lyric info,
 * counters, flags, tags, an uploader UserInfo and optional ad, atlas, share and video blocks, each
 * in its own static nested class. Deserialization fills every field except musicalNoteNumRankType,
 * and callers read them back through getters. That one field is transient and has the only setter,
 * so it carries client-side state that neither Gson parsing nor Java serialization supplies. Only
 * topicId, UserInfo.nickName and three Master fields pin their JSON keys with @SerializedName; the
 * rest follow their field names under the configured naming policy.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MusicEntity implements Entity {

    /**
     * A fixed version stamp for Java serialization; changing it makes copies serialized under the
     * old value unreadable.
     */
    private static final long serialVersionUID = 9027765154659999178L;

    /**
     * abTest
     */
    private String abTest;
    /**
     * adGroup
     */
    private int adGroup;
    /**
     * adInfo
     */
    private AdInfo adInfo;
    /**
     * atlasInfo
     */
    private AtlasInfo atlasInfo;
    /**
     * buttonText
     */
    private String buttonText;
    /**
     * code
     */
    private String code;
    /**
     * counts
     */
    private Counts counts;
    /**
     * cover
     */
    private String cover;
    /**
     * coverThumb
     */
    private String coverThumb;
    /**
     * description
     */
    private String description;
    /**
     * hasLrc
     */
    private boolean hasLrc;
    /**
     * itemSource
     */
    private String itemSource;
    /**
     * kuyinyueUrl
     */
    private String kuyinyueUrl;

    /**
     * This is the top-level play URL; VideoInfo has its own playUrl, and nothing here links the
     * two.
     */
    private String playUrl;

    /**
     * playTime is an int and playTimeText a separate String; the class derives neither from the
     * other, so both must come from the payload.
     */
    private int playTime;

    private String playTimeText;

    /**
     * This is an int flag, so the JSON must send a number here, and a missing key reads as 0.
     * isValid, isOpenAtlas, isOpenMv and isNew follow the same rule.
     */
    private int isLiked;

    /**
     * lrcCreateTime
     */
    private String lrcCreateTime;
    /**
     * fileType
     */
    private String fileType;
    /**
     * fileSize
     */
    private String fileSize;
    /**
     * recommendTag
     */
    private String recommendTag;
    /**
     * lrcUrl
     */
    private String lrcUrl;
    /**
     * kuyinyueVideoUrl
     */
    private String kuyinyueVideoUrl;

    /**
     * title, name, hotTitle and originalMusicName are separate Strings kept as received, and none
     * of them falls back to another here.
     */
    private String title;
    /**
     * 话题ID
     */
    @SerializedName("topic_id")
    private String topicId;
    private String sourceType;

    private int isValid;

    private String name;

    private String singer;

    /**
     * This flag is read through getIsOpenAtlas, and the atlasInfo block is parsed on its own
     * whatever this flag holds.
     */
    private int isOpenAtlas;
    /**
     * isOpenMv
     */

    private int isOpenMv;
    /**
     * isDel
     */
    private boolean isDel;
    /**
     * isTop
     */
    private boolean isTop;
    /**
     * isNew
     */
    private int isNew;
    /**
     * musicalRankLabel
     */
    private String musicalRankLabel;
    /**
     * musicalNoteNumRank
     */
    private String musicalNoteNumRank;
    /**
     * musicalNoteNumStr
     */
    private String musicalNoteNumStr;
    /**
     * musicalNoteNumRankType
     */
    private transient String musicalNoteNumRankType;
    /**
     * originalMusicName
     */
    private String originalMusicName;

    /**
     * publicVideoInfo
     */
    private List<VideoInfo> publicVideoInfo;

    /**
     * publishTime
     */
    private String publishTime;
    /**
     * This is the top-level type key; the nested Master class maps a key also named type onto its
     * adSource field, so the two do not collide.
     */
    private String type;

    /**
     * shareInfo
     */
    private ShareInfo shareInfo;
    /**
     * hotTitle
     */
    private String hotTitle;
    /**
     * videoInfo
     */
    private VideoInfo videoInfo;


    /**
     * An int read through getPcursor that is 0 when the key is missing.
     */
    private int pcursor;

    /**
     * tags
     */
    private List<Tag> tags;
    /**
     * This is null when the payload has no userInfo object, and getUserInfo passes that null
     * through.
     */
    private UserInfo userInfo;

    public String getAbTest() {
        return abTest;
    }

    public int getAdGroup() {
        return adGroup;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AtlasInfo getAtlasInfo() {
        return atlasInfo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCode() {
        return code;
    }

    public Counts getCounts() {
        return counts;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverThumb() {
        return coverThumb;
    }

    public String getDescription() {
        return description;
    }

    /**
     * hasLrc is a boolean, so the JSON must carry true or false, since a numeric 0 or 1 would fail
     * Gson's boolean parsing; an absent key means false.
     */
    public boolean isHasLrc() {
        return hasLrc;
    }

    public String getItemSource() {
        return itemSource;
    }

    public String getKuyinyueUrl() {
        return kuyinyueUrl;
    }

    public String getLrcCreateTime() {
        return lrcCreateTime;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * The top-level fileSize is a String, while VideoInfo.fileSize is an int, so parse this value
     * before comparing the two.
     */
    public String getFileSize() {
        return fileSize;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getKuyinyueVideoUrl() {
        return kuyinyueVideoUrl;
    }

    /**
     * Returns the raw int, not a boolean, despite the is prefix, so callers compare it with a
     * number.
     */
    public int isNew() {
        return isNew;
    }

    public String getMusicalRankLabel() {
        return musicalRankLabel;
    }

    public String getOriginalMusicName() {
        return originalMusicName;
    }

    /**
     * A list of VideoInfo, separate from the single videoInfo block, and null when the key is
     * absent.
     */
    public List<VideoInfo> getPublicVideoInfo() {
        return publicVideoInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * isTop and isDel are booleans, unlike the int flags, so their JSON values must be true or
     * false.
     */
    public boolean isTop() {
        return isTop;
    }

    public String getMusicalNoteNumRank() {
        return musicalNoteNumRank;
    }

    public String getMusicalNoteNumStr() {
        return musicalNoteNumStr;
    }

    /**
     * This is the only setter; it stores client-side state in the transient field, which Gson
     * skips by default and Java serialization drops, so the field reads null until it is set again
     * after either.
     */
    public void setMusicalNoteNumRankType(String type) {
        musicalNoteNumRankType = type;
    }

    /**
     * With default Gson settings this returns null unless setMusicalNoteNumRankType has run on
     * this instance.
     */
    public String getMusicalNoteNumRankType() {
        return musicalNoteNumRankType;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPlayTimeText() {
        return playTimeText;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getSinger() {
        return singer;
    }

    public boolean isDel() {
        return isDel;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getIsOpenMv() {
        return isOpenMv;
    }

    public int getPcursor() {
        return pcursor;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIsOpenAtlas() {
        return isOpenAtlas;
    }


    /**
     * The image-set block: an id, a declared picture count, the AtlasPic list and a status int,
     * all as received.
     */
    public static class AtlasInfo implements Entity {

        private static final long serialVersionUID = -1783109696294212073L;
        private String atlasId;
        /**
         * picNum arrives separately and is never checked against atlasPics.size(), so the two can
         * differ.
         */
        private int picNum;
        private List<AtlasPic> atlasPics;
        private int atlasStatus;

        public String getAtlasId() {
            return atlasId;
        }

        public int getPicNum() {
            return picNum;
        }

        public List<AtlasPic> getAtlasPics() {
            return atlasPics;
        }

        public int getAtlasStatus(){
            return atlasStatus;
        }

        /**
         * One image in the set, with a CDN URL and an int status.
         */
        public static class AtlasPic implements Entity {
            private static final long serialVersionUID = 1856077993855643386L;
            /**
             * cdnUrl
             */
            private String cdnUrl;
            /**
             * status
             */
            private int picStatus;

            public String getCdnUrl() {
                return cdnUrl;
            }

            public int getPicStatus() {
                return picStatus;
            }
        }
    }

    /**
     * An ad block with a drawCode and two Master entries, master and fill, that share the same
     * shape.
     */
    public static class AdInfo implements Entity {

        private static final long serialVersionUID = 2483040988246259124L;

        private String drawCode;
        private Master master;
        private Master fill;

        public String getDrawCode() {
            return drawCode;
        }

        public Master getFill() {
            return fill;
        }

        public Master getMaster() {
            return master;
        }

        /**
         * All three string keys are named explicitly, while isTemplate has no annotation and
         * follows its field name.
         */
        public static class Master implements Entity {
            private static final long serialVersionUID = 316826549816309363L;
            @SerializedName(value = "ad_id")
            private String adId;
            /**
             * The JSON key type lands in adSource, not in a field called type.
             */
            @SerializedName(value = "type")
            private String adSource;
            @SerializedName(value = "ad_type")
            private String adType;
            private boolean isTemplate;

            public String getAdId() {
                return adId;
            }

            public String getAdSource() {
                return adSource;
            }

            public String getAdType() {
                return adType;
            }

            public boolean isTemplate() {
                return isTemplate;
            }
        }
    }

    /**
     * The counters arrive as Strings, so they are shown as sent and need parsing before any
     * arithmetic or comparison.
     */
    public static class Counts implements Entity {

        private static final long serialVersionUID = -5099752937224580985L;
        /**
         * commentCount
         */
        private String commentCount;
        /**
         * downloadCount
         */
        private String downloadCount;
        /**
         * heatCount
         */
        private String heatCount;
        /**
         * likeCount
         */
        private String likeCount;
        /**
         * onlineCount
         */
        private String onlineCount;
        /**
         * playCount
         */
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
     * Share card data: title, description, link and image, all as Strings.
     */
    public static class ShareInfo implements Entity {

        private static final long serialVersionUID = -5199106139982555685L;

        private String title;
        private String desc;
        private String url;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * This video block serves both as videoInfo and as each publicVideoInfo entry.
     */
    public static class VideoInfo implements Entity {
        private static final long serialVersionUID = 772376548987576489L;
        private String videoCover;
        private String videoCoverThumb;
        private String playUrl;
        /**
         * width and height are Strings, so size arithmetic needs parsing; fileSize is an int and
         * reads 0 when absent.
         */
        private String width;
        private String height;
        private int fileSize;
        private String fileType;

        public int getFileSize(){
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

        public String getVideoCoverThumb() {
            return videoCoverThumb;
        }

        public String getWidth() {
            return width;
        }
    }

    public static class Tag implements Entity {
        private static final long serialVersionUID = 396491532760945009L;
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
     * The uploader profile: nickname under the explicit nickname key, avatar and pendant, sex,
     * city, age, a single medalIcon, a Medal list and a boolean follow flag.
     */
    public static class UserInfo implements Entity {

        private static final long serialVersionUID = -828497879886994041L;

        @SerializedName("nickname")
        private String nickName;
        private String avatarUrl;
        private String sex;
        private String city;
        /**
         * age is an int, so a missing age reads as 0, not as unknown.
         */
        private int age;
        private String medalIcon;
        private String userId;
        /**
         * This flag is a boolean here, while LiveUserInfoEntity keeps isFollowed as an int, so the
         * JSON value types differ between the two.
         */
        private boolean isFollowed;
        private String avatarPendant;
        private List<Medal>  medals;

        public int getAge() {
            return age;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCity() {
            return city;
        }

        public String getMedalIcon() {
            return medalIcon;
        }

        public List<Medal> getMedals() {
            return medals;
        }

        public String getNickName() {
            return nickName;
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

        /**
         * One medal with an icon URL and int level and type, both of which read 0 when absent.
         */
        public static class Medal implements Entity {

            private static final long serialVersionUID = -6236348804342792384L;

            private String icon;
            private int level;
            private int type;

            public String getIcon() {
                return icon;
            }

            public int getLevel() {
                return level;
            }

            public int getType() {
                return type;
            }
        }
    }
}
