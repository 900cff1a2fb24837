/*
 * Holds one item's data: music fields plus nested video, atlas, ad, author, tag, share and counter
 * types. Gson's @SerializedName pins several JSON keys (topic_id, type, ad_id, ad_type, nickname)
 * to fields with different Java names, so those fields can be renamed without changing the
 * mapping. musicalNoteNumRankType is transient and is the only field with a setter, so Gson skips
 * it by default and it holds only what code sets after parsing. All other fields have no setters
 * and keep Java defaults (0, false, null) unless filled reflectively.
 */
package com.albevo.sdk.business.repository.media.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MusicEntity implements Entity {

    private static final long serialVersionUID = 9027765154659999178L;
    private String abTest;
    private String buttonText;
    /**
     * Gson reads this field from the JSON key topic_id; the annotation, not the field name, fixes
     * that key.
     */
    @SerializedName("topic_id")
    private String topicId;
    private String code;
    private String cover;
    private String coverThumb;
    private String description;
    /**
     * A String here, while VideoInfo.fileSize is an int, so the two cannot be compared without
     * parsing.
     */
    private String fileSize;
    private String fileType;
    private String hotTitle;
    /**
     * Read through isHasLrc(), not hasLrc(), and false when the value is missing.
     */
    private boolean hasLrc;
    private boolean isDel;
    private boolean isTop;
    private String itemSource;
    private String kuyinyueUrl;
    private String kuyinyueVideoUrl;
    private String lrcCreateTime;
    private String lrcUrl;
    private String musicalNoteNumRank;
    private String musicalNoteNumStr;
    private String musicalRankLabel;
    private String name;
    private String originalMusicName;
    /**
     * An int that is 0 when absent, which cannot be told apart from a real 0.
     */
    private int pcursor;
    /**
     * An int kept next to the String playTimeText; this class does not derive the text from the
     * number, so the two can disagree.
     */
    private int playTime;
    private String playTimeText;
    private String playUrl;
    private String recommendTag;
    private String singer;
    private String sourceType;
    private String title;
    private String type;
    /**
     * Every counter in Counts is a String, so numeric use needs parsing; null when absent.
     */
    private Counts counts;
    /**
     * Because it is transient, Gson skips it by default and Java serialization omits it; it holds
     * only what setMusicalNoteNumRankType stores and is null otherwise.
     */
    private transient String musicalNoteNumRankType;
    private UserInfo userInfo;
    private VideoInfo videoInfo;
    /**
     * A list, while videoInfo is a single VideoInfo; both use the same type.
     */
    private List<VideoInfo> publicVideoInfo;
    private List<Tag> tags;
    private ShareInfo shareInfo;

    /**
     * adGroup and adInfo travel with the item, and adInfo is null when no ad data was filled.
     */
    private int adGroup;
    private AdInfo adInfo;

    /**
     * 是否是最新贴子
     */
    private int isNew;

    /**
     * 是否已经点过赞
     */
    private int isLiked;

    /**
     * 是否开启图集
     */
    private int isOpenAtlas;

    /**
     * Another int flag like isOpenAtlas; it is an int rather than a boolean, so callers compare
     * against numbers.
     */
    private int isOpenMv;

    /**
     * 是否有效
     */
    private int isValid;

    /**
     * Kept as an unparsed String.
     */
    private String publishTime;

    private AtlasInfo atlasInfo;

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

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getIsOpenAtlas() {
        return isOpenAtlas;
    }

    public int getIsOpenMv() {
        return isOpenMv;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getItemSource() {
        return itemSource;
    }

    public String getKuyinyueUrl() {
        return kuyinyueUrl;
    }

    public String getKuyinyueVideoUrl() {
        return kuyinyueVideoUrl;
    }

    public String getLrcCreateTime() {
        return lrcCreateTime;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getMusicalNoteNumRank() {
        return musicalNoteNumRank;
    }

    public String getMusicalNoteNumRankType() {
        return musicalNoteNumRankType;
    }

    public String getMusicalNoteNumStr() {
        return musicalNoteNumStr;
    }

    public String getMusicalRankLabel() {
        return musicalRankLabel;
    }

    public String getName() {
        return name;
    }

    public String getOriginalMusicName() {
        return originalMusicName;
    }

    public int getPcursor() {
        return pcursor;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPlayTimeText() {
        return playTimeText;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public List<VideoInfo> getPublicVideoInfo() {
        return publicVideoInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getSinger() {
        return singer;
    }

    public String getSourceType() {
        return sourceType;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isDel() {
        return isDel;
    }

    public boolean isHasLrc() {
        return hasLrc;
    }

    /**
     * Returns the int flag despite its is-prefix, so callers compare numbers rather than test a
     * boolean.
     */
    public int isNew() {
        return isNew;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * The only setter in the class; it writes the transient field, so by default the value is not
     * carried through Gson output or Java serialization.
     */
    public void setMusicalNoteNumRankType(String musicalNoteNumRankType) {
        this.musicalNoteNumRankType = musicalNoteNumRankType;
    }

    /**
     * Groups an ad code with two Master descriptors, master and fill, that share the same type.
     */
    public static class AdInfo implements Entity {
        private static final long serialVersionUID = 2483040988246259124L;
        private String drawCode;
        private Master master;
        /**
         * Uses the same Master type as master and is null when absent.
         */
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

        public static class Master implements Entity {
            private static final long serialVersionUID = 316826549816309363L;
            /**
             * Gson fills adSource from the JSON key type, so the field name and the key differ,
             * and renaming adSource keeps the mapping.
             */
            @SerializedName("type")
            private String adSource;
            /**
             * Read through isTemplate() and false when absent.
             */
            private boolean isTemplate;
            /**
             * Gson maps the JSON key ad_id here, and the next field likewise takes ad_type.
             */
            @SerializedName("ad_id")
            private String adId;
            @SerializedName("ad_type")
            private String adType;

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
     * Every counter here is a String, so values need parsing before arithmetic; each is null when
     * absent.
     */
    public static class Counts implements Entity {
        private static final long serialVersionUID = -5099752937224580985L;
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

    public static class ShareInfo implements Entity {
        private static final long serialVersionUID = -5199106139982555685L;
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
     * id is a String here, unlike the int ids in DisguiseEntity and GiftEntity.
     */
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
     * sex is a String here, while gender in UserInfoEntity is an int.
     */
    public static class UserInfo implements Entity {
        private static final long serialVersionUID = -828497879886994041L;
        private int age;
        private String city;
        private String avatarPendant;
        private String avatarUrl;
        /**
         * Gson reads the JSON key nickname into nickName, so the getter getNickName differs in
         * case from the key.
         */
        @SerializedName("nickname")
        private String nickName;
        private String sex;
        private String userId;
        /**
         * A single medalIcon string sits beside the medals list, and nothing here keeps the two
         * consistent.
         */
        private String medalIcon;
        private List<Medal> medals;

        /**
         * Read through isFollowed() and false when absent.
         */
        private boolean isFollowed;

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
         * Holds an icon plus an int level and an int type; no named values for type are defined
         * here.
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

    /**
     * height and width are Strings while fileSize is an int, so dimension math needs parsing.
     */
    public static class VideoInfo implements Entity {
        private static final long serialVersionUID = 772376548987576489L;
        private String height;
        private String playUrl;
        private String videoCover;
        private String videoCoverThumb;
        private String width;
        private int fileSize;
        private String fileType;

        public int getFileSize() {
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

    /**
     * Holds a picture set: an id, an AtlasPic list, an int status and picNum. picNum is stored
     * separately and is not derived from atlasPics, so the two can differ.
     */
    public static class AtlasInfo implements
            Entity {
        private static final long serialVersionUID = -1783109696294212073L;
        private String atlasId;
        private List<AtlasPic> atlasPics;
        private int atlasStatus;
        private int picNum;

        public String getAtlasId() {
            return atlasId;
        }

        public List<AtlasPic> getAtlasPics() {
            return atlasPics;
        }

        public int getAtlasStatus() {
            return atlasStatus;
        }

        public int getPicNum() {
            return picNum;
        }

        public static class AtlasPic implements Entity {
            private static final long serialVersionUID = 1856077993855643386L;
            private String cdnUrl;
            /**
             * An int status for each picture; no named values are defined here.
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
}
