/*
 * A serializable feed entry that carries the display, sharing, ad, lyric and playback data for one
 * item and sits in a multi-type recycler list through MultiData. Plain fields are written out by
 * Java serialization, while transient fields hold per-session runtime state: player status,
 * download and cache flags, loaded ad data and the parsed match-video lists. Transient fields come
 * back as null, false or 0 after deserialization, not as their initializers, so readers of status
 * check for null. isSame identifies entries by code, and getRealPlayAudioUrl chooses between a
 * local cached path and its remote URL.
 */
package com.albevo.player.v2.business.media.model;

import com.albevo.player.kyplayer.base.KYPlayerStatus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The list framework calls isSame from MultiData to decide whether two entries are the same item;
 * nothing else here overrides equals or hashCode.
 */
public class FeedModel implements MultiData, Serializable {


    /**
     * Fixed so that stored instances still deserialize after compatible edits; changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 703476848517745072L;

    private String tag;
    /**
     * Identity key for isSame; an entry whose code is empty never matches another entry.
     */
    private String code;
    private String userName;

    /**
     * 头像地址
     */
    private String userAvatar;

    private int duration;

    private String type;

    private String userID;

    private String heatCountText;

    private String adType;

    private String publishTime;

    private String galleryUrls;


    private String recommendTag;

    /**
     * Only setMusicalNoteNumStr replaces empty input with "0"; until that setter runs, the field
     * is null.
     */
    private String musicalNoteNumStr;
    private String musicalNoteNumRank;
    private String musicalNoteNumWeekRank;
    private String musicalNoteNumMonthRank;
    private String musicalRankLabel;


    /**
     * 是否是被置顶的数据
     */
    private boolean isTop;

    /**
     * 是否是过期的数据
     */
    private boolean isExpire;

    /**
     * 过期原因（下架理由）
     */
    private int expireReason;

    private boolean isHeatPending;

    private boolean hasLrc;
    /**
     * Starts as "" so a freshly constructed entry returns a non-null lyric URL, but setLrcUrl
     * stores whatever it is given, including null.
     */
    private String lrcUrl = "";
    private String lrcCreateTime;
    private String topicId;

    private String userCity;
    private String videoUrl;
    private boolean isMale;

    private String videoCover;

    private String title;

    private String feedCover;

    private boolean newWork;

    private String hotTitle;

    private String originalMusicName;

    private String description;

    /**
     * Kept as text; isHotComment parses it on each call rather than caching a number.
     */
    private String commentCount;

    private String likeCount;

    private String downloadCount;

    private String shareUrl;

    private String shareTitle;

    private int adGroupId;

    private String shareImage;

    private String shareDescription;

    private String musicCover;

    private String sourceType;

    private boolean isLiked;

    private boolean isFollowed;

    private String itemSource;

    private String url;

    private String kuyinyueUrl;

    private String kuyinyueVideoUrl;

    private String medalIcon;

    private String medalIcons;

    /**
     * 头像挂件
     */
    private String avatarPendant;

    private String buttonText;

    private boolean openMV;

    private boolean isOpenGallery;

    private int videoWidth;

    private int videoHeight;

    /**
     * 广告id
     */
    private String adId;

    /**
     * 广告源
     */
    private String adSource;


    private int userAge;

    private String abTest;

    /**
     * Transient and never checked against the lists, so the index can point past the end of
     * matchVideos; it resets to 0 after deserialization.
     */
    private transient int defaultMatchVideoIndex;
    /**
     * Transient, so after deserialization both lists are null and isHaveMatchVideo returns false
     * until they are set again; only matchVideoStr and matchVideoCoverStr survive serialization.
     */
    private transient List<String> matchVideos;
    private transient List<String> matchVideoCovers;
    /**
     * Serialized string forms of the match data; nothing in this class converts between them and
     * the transient lists.
     */
    private String matchVideoStr;
    private String matchVideoCoverStr;

    /**
     * 原始缓存列表中的对象
     */
    private transient boolean isFromCachedList;

    /**
     * 是否已经下载
     */
    private transient boolean isDownloaded;

    /**
     * 缓存数据对应的线上播放地址
     */
    private transient String cachedRemoteUrl;

    /**
     * 播放状态
     */
    private transient KYPlayerStatus status = KYPlayerStatus.COMPLETE;

    /**
     * 是否是已经被回收的对象
     */
    private transient boolean isRecycled;

    /**
     * Transient runtime flag, set and read only through its accessors and reset to false after
     * deserialization.
     */
    private transient boolean loadingAd;

    /**
     * 判断该对象是否已经被封装成 DanmuModel
     */
    private transient boolean danmuModelReady;

    /**
     * 是否正在下载
     */
    private transient boolean isDownloading;

    /**
     * Transient like the other runtime flags, so it is not kept across serialization.
     */
    private transient boolean isMaster;

    /**
     * 已经加载的广告id
     */
    private transient String loadedAdId;

    /**
     * 已经加载的广告源
     */
    private transient String loadedAdSource;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getKuyinyueVideoUrl() {
        return kuyinyueVideoUrl;
    }

    public void setKuyinyueVideoUrl(String kuyinyueVideoUrl) {
        this.kuyinyueVideoUrl = kuyinyueVideoUrl;
    }

    public boolean isLoadingAd() {
        return loadingAd;
    }

    public void setLoadingAd(boolean loadingAd) {
        this.loadingAd = loadingAd;
    }

    /**
     * True for any non-empty videoUrl; it does not look at videoWidth, videoHeight or openMV.
     */
    public boolean hasVideo() {
        return StringUtils.isNotEmpty(videoUrl);
    }

    @Override
    public boolean isSame(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof FeedModel) {
            FeedModel feedModel = ((FeedModel) o);
            // Checking the other entry's code first keeps two code-less entries from being treated
            // as the same item and merged in the list.
            if (StringUtils.isEmpty(feedModel.getCode())) {
                return false;
            }
            return StringUtils.equals(getCode(), feedModel.getCode());
        }
        return false;
    }


    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    /**
     * Delegates to the player status and returns false when status is null, which is the case
     * after deserialization or after setStatus(null).
     */
    public boolean isPlaying() {
        KYPlayerStatus status = getStatus();
        if (status != null) {
            return status.isPlaying();
        }
        return false;
    }

    /**
     * Reports expiry from the player status, which is separate from the isExpire field and
     * expireReason that describe the content itself.
     */
    public boolean isStatusExpire() {
        KYPlayerStatus status = getStatus();
        if (status != null) {
            return status.isExpire();
        }
        return false;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isOpenMV() {
        return openMV;
    }

    public void setOpenMV(boolean openMV) {
        this.openMV = openMV;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getHeatCountText() {
        return heatCountText;
    }

    public void setHeatCountText(String heatCountText) {
        this.heatCountText = heatCountText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isHasLrc() {
        return hasLrc;
    }

    public void setHasLrc(boolean hasLrc) {
        this.hasLrc = hasLrc;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public KYPlayerStatus getStatus() {
        return status;
    }

    /**
     * Accepts null; every reader in this class guards against a null status.
     */
    public void setStatus(KYPlayerStatus status) {
        this.status = status;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public String getKuyinyueUrl() {
        return kuyinyueUrl;
    }

    public void setKuyinyueUrl(String kuyinyueUrl) {
        this.kuyinyueUrl = kuyinyueUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public int getExpireReason() {
        return expireReason;
    }

    public void setExpireReason(int expireReason) {
        this.expireReason = expireReason;
    }

    public boolean isDanmuModelReady() {
        return danmuModelReady;
    }

    public void setDanmuModelReady(boolean danmuModelReady) {
        this.danmuModelReady = danmuModelReady;
    }

    public boolean isHeatPending() {
        return isHeatPending;
    }

    public void setHeatPending(boolean heatPending) {
        isHeatPending = heatPending;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getGalleryUrls() {
        return galleryUrls;
    }

    public void setGalleryUrls(String galleryUrls) {
        this.galleryUrls = galleryUrls;
    }

    public void setFeedCover(String feedCover) {
        this.feedCover = feedCover;
    }

    public String getFeedCover() {
        return feedCover;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getMedalIcons() {
        return medalIcons;
    }

    public void setMedalIcons(String medalIcons) {
        this.medalIcons = medalIcons;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getLoadedAdId() {
        return loadedAdId;
    }

    public void setLoadedAdId(String loadedAdId) {
        this.loadedAdId = loadedAdId;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public void setOpenGallery(boolean openGallery) {
        isOpenGallery = openGallery;
    }

    public boolean isOpenGallery() {
        return isOpenGallery;
    }

    public String getLoadedAdSource() {
        return loadedAdSource;
    }

    public void setLoadedAdSource(String loadedAdSource) {
        this.loadedAdSource = loadedAdSource;
    }

    public String getMusicalNoteNumStr() {
        return musicalNoteNumStr;
    }

    public void setMusicalNoteNumStr(String musicalNoteNumStr) {
        // Empty or null input is stored as "0", so callers that display the count after this
        // setter get a number string instead of null.
        this.musicalNoteNumStr = StringUtils.isEmpty(musicalNoteNumStr) ? "0" : musicalNoteNumStr;
    }

    public String getMusicalNoteNumRank() {
        return musicalNoteNumRank;
    }

    public void setMusicalNoteNumRank(String musicalNoteNumRank) {
        this.musicalNoteNumRank = musicalNoteNumRank;
    }

    public String getMusicalNoteNumWeekRank() {
        return musicalNoteNumWeekRank;
    }

    public void setMusicalNoteNumWeekRank(String musicalNoteNumWeekRank) {
        this.musicalNoteNumWeekRank = musicalNoteNumWeekRank;
    }

    public String getMusicalNoteNumMonthRank() {
        return musicalNoteNumMonthRank;
    }

    public void setMusicalNoteNumMonthRank(String musicalNoteNumMonthRank) {
        this.musicalNoteNumMonthRank = musicalNoteNumMonthRank;
    }

    public boolean isFromCachedList() {
        return isFromCachedList;
    }

    public void setFromCachedList(boolean fromCachedList) {
        isFromCachedList = fromCachedList;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getLrcCreateTime() {
        return lrcCreateTime;
    }

    public void setLrcCreateTime(String lrcCreateTime) {
        this.lrcCreateTime = lrcCreateTime;
    }

    public boolean isRecycled() {
        return isRecycled;
    }

    public void setRecycled(boolean recycled) {
        isRecycled = recycled;
    }

    public boolean isNewWork() {
        return newWork;
    }

    public void setNewWork(boolean newWork) {
        this.newWork = newWork;
    }

    public String getMusicalRankLabel() {
        return musicalRankLabel;
    }

    public void setMusicalRankLabel(String musicalRankLabel) {
        this.musicalRankLabel = musicalRankLabel;
    }

    public String getMatchVideoStr() {
        return matchVideoStr;
    }

    public void setMatchVideoStr(String matchVideoStr) {
        this.matchVideoStr = matchVideoStr;
    }

    public String getMatchVideoCoverStr() {
        return matchVideoCoverStr;
    }

    public void setMatchVideoCoverStr(String matchVideoCoverStr) {
        this.matchVideoCoverStr = matchVideoCoverStr;
    }

    public int getDefaultMatchVideoIndex() {
        return defaultMatchVideoIndex;
    }

    public void setDefaultMatchVideoIndex(int defaultMatchVideoIndex) {
        this.defaultMatchVideoIndex = defaultMatchVideoIndex;
    }

    public List<String> getMatchVideos() {
        return matchVideos;
    }

    public void setMatchVideos(List<String> matchVideos) {
        this.matchVideos = matchVideos;
    }

    public List<String> getMatchVideoCovers() {
        return matchVideoCovers;
    }

    public void setMatchVideoCovers(List<String> matchVideoCovers) {
        this.matchVideoCovers = matchVideoCovers;
    }

    public String getCachedRemoteUrl() {
        return cachedRemoteUrl;
    }

    public void setCachedRemoteUrl(String cachedRemoteUrl) {
        this.cachedRemoteUrl = cachedRemoteUrl;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }

    public String getOriginalMusicName() {
        return originalMusicName;
    }

    public void setOriginalMusicName(String originalMusicName) {
        this.originalMusicName = originalMusicName;
    }

    /**
     * 判断是否有匹配的视频作品
     */
    public boolean isHaveMatchVideo() {
        // Both lists must be non-empty and equal in size, so every video has a cover at the same
        // index. For example, 3 videos with 3 covers gives true, 3 videos with 2 covers gives
        // false, and 0 with 0 gives false.
        int matchVideosSize = CollectionUtils.size(matchVideos);
        return matchVideosSize == CollectionUtils.size(matchVideoCovers) && matchVideosSize != 0;
    }

    public boolean isHotComment() {
        // Null or empty counts return false here, so they never reach the parse.
        if (StringUtils.isEmpty(commentCount)) {
            return false;
        }
        // The threshold is strict: "100" is not hot and "101" is. Integer.MAX_VALUE is passed as
        // the second argument, so if parseInt returns that argument for text it cannot read, such
        // text counts as hot.
        return StringUtils.parseInt(commentCount, Integer.MAX_VALUE) > 100;
    }

    /**
     * Returns url unchanged for entries that did not come from the cached list. For cached
     * entries, url is a local path, and when no file exists there the method returns
     * cachedRemoteUrl instead, which may be null.
     */
    public String getRealPlayAudioUrl() {
        //缓存列表中的url是本地路径，本地文件不存在时使用线上url
        String audioUrl = url;
        if (isFromCachedList) {
            // When isFromCachedList is true, url must be non-null, because the File constructor
            // throws NullPointerException on null.
            File file = new File(url);
            // The disk is checked on every call, so the result switches to the remote URL as soon
            // as the local file is deleted, without any flag being updated.
            if (!file.exists()) {
                audioUrl = cachedRemoteUrl;
            }
        }
        return audioUrl;
    }

    /**
     * Stored as an int and serialized, unlike the transient loaded-ad fields.
     */
    public int getAdGroupId() {
        return adGroupId;
    }

    public void setAdGroupId(int adGroupId) {
        this.adGroupId = adGroupId;
    }
}
