/*
 * Holds a user's counters, such as fans, follows, likes, comments, downloads and works, along with
 * the uid they belong to. Each counter is exposed through a getter and reads 0 when never set.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class UserStatEntity implements Entity {


    private static final long serialVersionUID = -2668564270386955955L;
    private int comments;
    private int downloads;
    private int fans;
    private int follows;
    private int likes;
    private int otherWorks;

    private String uid;
    private int works;

    /**
     * The m-prefixed counters are separate fields from comments and likes, and their getters keep
     * the lowercase m, as in getmComments; nothing here relates mComments to comments.
     */
    private int mComments;
    private int mLikes;
    private int mPlayed;
    private int mShares;

    public int getComments() {
        return comments;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getFans() {
        return fans;
    }

    public int getFollows() {
        return follows;
    }

    public int getLikes() {
        return likes;
    }

    public int getOtherWorks() {
        return otherWorks;
    }

    public String getUid() {
        return uid;
    }

    public int getWorks() {
        return works;
    }

    public int getmComments() {
        return mComments;
    }

    public int getmLikes() {
        return mLikes;
    }

    public int getmPlayed() {
        return mPlayed;
    }

    public int getmShares() {
        return mShares;
    }
}
