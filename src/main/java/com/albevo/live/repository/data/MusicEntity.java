/*
 * Describes one music item as delivered in lists: identity and text, cover images, uploader, tags,
 * play and file details, counters, share data, lyrics, video, photo album, rank labels and ad
 * placement, each grouped into a nested class where it has parts. Almost every member is a private
 * field with only a getter, read by Gson, so a missing key leaves null for objects and strings, 0
 * for ints and false for booleans. The one exception is musicalNoteNumRankType, which is transient
 * and has a setter: Gson leaves it alone, and calling code sets it after parsing.
 */
package com.albevo.live.repository.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MusicEntity implements Entity {

    private static final long serialVersionUID = 9027765154659999178L;
    private String code;
    private String type;
    private String name;
    private String originalMusicName; //原唱名称
    private String singer;
    private String title;
    private String description;
    private String coverThumb;
    private String cover;
    private String buttonText;
    private String publishTime;
    private UserInfo userInfo;
    private List<Tag> tags;
    private String playUrl;
    private int playTime;//单位秒
    private int isNew;
    /**
     * Kept apart from playTime, and nothing here derives one from the other, so a caller showing
     * both should not assume they match.
     */
    private String playTimeText;
    /**
     * fileSize is a String here but an int in VideoInfo, so code moving a size between the two
     * must convert it.
     */
    private String fileSize;
    private String fileType;
    /**
     * isNew, isLiked, isValid, isOpenMv and isOpenAtlas are int flags, not booleans. They read 0
     * when absent and are compared with numbers.
     */
    private int isLiked;
    private Counts counts;
    private ShareInfo shareInfo;
    private int isValid;
    private String abTest;
    private String itemSource;//数据归属
    private int pcursor;//当前页数
    private String sourceType;//资源类型
    private int adGroup;
    private VideoInfo videoInfo;
    /**
     * hasLrc is a separate boolean, not derived from lrcUrl, so it can be true while lrcUrl is
     * null or the other way round.
     */
    private boolean hasLrc;
    private String lrcUrl;//歌词地址
    private String lrcCreateTime;//歌词创建时间
    private String kuyinyueUrl;//酷音阅地址
    private String kuyinyueVideoUrl;//酷音阅视频地址
    private String musicalNoteNumRank;//音符月榜位置或者音符日榜新增数量
    /**
     * The JSON key "topic_id" fills topicId; the other fields follow the Gson naming policy.
     */
    @SerializedName("topic_id")
    private String topicId;
    /**
     * transient, so both Java serialization and Gson's default setup skip it. After parsing or a
     * round trip it is null until the setter is called again.
     */
    private transient String musicalNoteNumRankType;
    private String musicalNoteNumStr;//音符日榜新增数量
    /**
     * Gson binds by field name, so under the default policy these read the keys isTop and isDel,
     * while the getters are isTop() and isDel().
     */
    private boolean isTop;//是否置顶
    private boolean isDel;//是否删除
    private int isOpenMv;//是否有mv
    private AtlasInfo atlasInfo; //图集信息
    private int isOpenAtlas;//是否打开图集
    private String hotTitle;//日周月榜、新歌榜角标说明
    private String musicalRankLabel;//月榜副标题

    /**
     * A list kept beside the single videoInfo; the class does not tie the two together.
     */
    private List<VideoInfo> publicVideoInfo;

    private String recommendTag;
    private AdInfo adInfo;//广告投放体系信息

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getPcursor() {
        return pcursor;
    }

    public int getAdGroup() {
        return adGroup;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getLrcCreateTime() {
        return lrcCreateTime;
    }

    public String getMusicalNoteNumStr() {
        return musicalNoteNumStr;
    }


    public String getKuyinyueVideoUrl() {
        return kuyinyueVideoUrl;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isDel() {
        return isDel;
    }

    public String getItemSource() {
        return itemSource;
    }

    public String getKuyinyueUrl() {
        return kuyinyueUrl;
    }

    public String getButtonText() {
        return buttonText;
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

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverThumb() {
        return coverThumb;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Tag> getTags() {
        return tags;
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

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public Counts getCounts() {
        return counts;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getAbTest() {
        return abTest;
    }

    public String getSourceType() {
        return sourceType;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getType() {
        return type;
    }

    public boolean isHasLrc() {
        return hasLrc;
    }

    public int getIsOpenMv() {
        return isOpenMv;
    }

    public AtlasInfo getAtlasInfo() {
        return atlasInfo;
    }

    public int getIsOpenAtlas() {
        return isOpenAtlas;
    }

    public String getMusicalNoteNumRank() {
        return musicalNoteNumRank;
    }

    public String getMusicalNoteNumRankType() {
        return musicalNoteNumRankType;
    }

    /**
     * The only setter in the class. Because the field never comes from parsed data, each instance
     * needs this call after it is built or read back.
     */
    public void setMusicalNoteNumRankType(String musicalNoteNumRankType) {
        this.musicalNoteNumRankType = musicalNoteNumRankType;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public String getOriginalMusicName() {
        return originalMusicName;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getMusicalRankLabel() {
        return musicalRankLabel;
    }

    public List<VideoInfo> getPublicVideoInfo() {
        return publicVideoInfo;
    }


    /**
     * The JSON key "nickname" fills nickName. isFollowed is a boolean here, unlike the int
     * isFollowed in LiveUserInfoEntity.
     */
    public static class UserInfo implements Entity {
        private static final long serialVersionUID = -828497879886994041L;
        private String userId;
        @SerializedName("nickname")
        private String nickName;
        private String sex;
        private String city;
        private String avatarUrl;
        /**
         * medalIcon is a single string held beside the medals list; nothing ties it to an entry in
         * that list.
         */
        private String medalIcon;
        private List<Medal> medals;
        private boolean isFollowed;
        private int age;
        private String avatarPendant;

        public String getCity() {
            return city;
        }

        public int getAge() {
            return age;
        }

        public boolean isFollowed() {
            return isFollowed;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getMedalIcon() {
            return medalIcon;
        }

        public List<Medal> getMedals() {
            return medals;
        }

        public String getAvatarPendant() {
            return avatarPendant;
        }

        /**
         * type and level are ints whose meanings are not defined here.
         */
        public static class Medal implements Entity {

            private static final long serialVersionUID = -6236348804342792384L;
            private int type;
            private int level;
            private String icon;

            public int getType() {
                return type;
            }

            public int getLevel() {
                return level;
            }

            public String getIcon() {
                return icon;
            }
        }
    }

    /**
     * Holds an id plus a name, not the label plus name of LiveConfigEntity.Tag. The two types
     * share a simple name but cannot stand in for each other.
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
     * Every count is a string, so a formatted value passes through unchanged but must be parsed
     * for arithmetic. An absent count is null, not 0.
     */
    public static class Counts implements Entity {

        private static final long serialVersionUID = -5099752937224580985L;
        private String heatCount;
        private String playCount;
        private String downloadCount;
        private String likeCount;
        private String commentCount;
        private String onlineCount;//在线人数

        public String getHeatCount() {
            return heatCount;
        }

        public String getPlayCount() {
            return playCount;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getOnlineCount() {
            return onlineCount;
        }
    }


    public static class ShareInfo implements Entity {
        private static final long serialVersionUID = -5199106139982555685L;
        private String title;
        private String desc;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * width and height are strings and fileSize is an int, so they must be converted before
     * computing an aspect ratio or comparing sizes.
     */
    public static class VideoInfo implements Entity {

        private static final long serialVersionUID = 772376548987576489L;
        private String playUrl;
        private String fileType;
        private int fileSize;
        private String videoCover;
        private String videoCoverThumb;
        private String width;
        private String height;

        public String getPlayUrl() {
            return playUrl;
        }

        public String getFileType() {
            return fileType;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getVideoCoverThumb() {
            return videoCoverThumb;
        }
    }

    /**
     * drawCode sits beside two placements of the same Master shape. Either placement may be null
     * while the other is still readable.
     */
    public static class AdInfo implements Entity {
        private static final long serialVersionUID = 2483040988246259124L;
        private String drawCode;
        private Master master;//主
        private Master fill; //备用

        public Master getMaster() {
            return master;
        }

        public Master getFill() {
            return fill;
        }

        public String getDrawCode() {
            return drawCode;
        }

        public static class Master implements Entity {

            private static final long serialVersionUID = 316826549816309363L;
            /**
             * The JSON key "type" fills adSource, and "ad_id" and "ad_type" fill adId and adType.
             * isTemplate has no annotation and follows the naming policy.
             */
            @SerializedName("type")
            private String adSource;//广告来源
            @SerializedName("ad_id")
            private String adId;//广告id
            @SerializedName("ad_type")
            private String adType;//广告类型
            private boolean isTemplate; //是否使用模版

            public boolean isTemplate() {
                return isTemplate;
            }

            public String getAdSource() {
                return adSource;
            }

            public String getAdId() {
                return adId;
            }

            public String getAdType() {
                return adType;
            }
        }
    }

    /**
     * picNum is stored apart from atlasPics, so it need not equal the list's size. atlasStatus and
     * each picStatus are ints whose values are not defined here.
     */
    public static class AtlasInfo implements Entity {
        private static final long serialVersionUID = -1783109696294212073L;
        private String atlasId;
        private int picNum;
        private int atlasStatus;
        private List<AtlasPic> atlasPics;

        public String getAtlasId() {
            return atlasId;
        }

        public int getPicNum() {
            return picNum;
        }

        public int getAtlasStatus() {
            return atlasStatus;
        }

        public List<AtlasPic> getAtlasPics() {
            return atlasPics;
        }

        public static class AtlasPic implements Entity {
            private static final long serialVersionUID = 1856077993855643386L;
            private String cdnUrl;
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
