/*
 * Holds one post of the profile list for display: text, city, day and month, media (images, voice,
 * video), publisher and counts. The argument constructor fills only the id, publisher uid, text,
 * date parts, images and counts, so a post built that way has no city, media other than images,
 * publisher name or expired flag.
 */
package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

/**
 * An item of a user's dynamic list on the profile page.
 */
public class FeedDynamic implements MultiData {
    private String content;
    private String city;
    /** Day of the month and month it was posted. */
    private int day;
    private int month;
    private String videoCover;
    /** An expired dynamic is shown faded. */
    private boolean expired;
    /**
     * imageUrls and imageList are two fields for the images. The argument constructor points both
     * at the same list object, so a change made through one getter shows through the other.
     */
    private List<String> imageUrls;
    private List<String> imageList;
    /** Voice clip and its length in seconds; no voice when the URL is empty. */
    private String voiceUrl;
    private int voiceDuration;
    /** The dynamic's id, and its publisher and counts. */
    private String ugcCode;
    private String publisherUid;
    private String publisherName;
    /**
     * The like and comment counts are strings, so they must be parsed before any arithmetic.
     */
    private String likeCount;
    private String commentCount;
    /**
     * There is no setter for liked; the value is fixed once the object is built or filled.
     */
    private boolean liked;
    private String videoUrl;
    private int videoDuration;

    public FeedDynamic() {
    }

    public FeedDynamic(String ugcCode, String publisherUid, String content, int day, int month,
                       List<String> imageUrls, String likeCount, String commentCount, boolean liked) {
        this.ugcCode = ugcCode;
        this.publisherUid = publisherUid;
        this.content = content;
        this.day = day;
        this.month = month;
        this.imageUrls = imageUrls;
        // This is the same list as imageUrls, not a copy.
        this.imageList = imageUrls;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.liked = liked;
    }

    public String getContent() {
        return content;
    }

    public String getCity() {
        return city;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public boolean isExpired() {
        return expired;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Unlike CommentModel there is no hasVoice helper, so callers test this URL for empty
     * themselves.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getUgcCode() {
        return ugcCode;
    }

    public String getPublisherUid() {
        return publisherUid;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
