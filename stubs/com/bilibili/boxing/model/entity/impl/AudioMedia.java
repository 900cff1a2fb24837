/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * a picked audio file; the duration is kept in milliseconds and shown as m:ss.
 */
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.Locale;

public class AudioMedia extends BaseMedia {
    private String mTitle;
    private String mArtist;
    private String mDisplayName;
    private String mDuration;
    private boolean mChecked;

    public AudioMedia() {
    }

    public AudioMedia(String path, String title, String artist, String duration) {
        mPath = path;
        mTitle = title;
        mArtist = artist;
        mDuration = duration;
    }

    /** Builds an audio entry from a file: id and path first, then its text fields. */
    public static class Builder {
        private final AudioMedia media = new AudioMedia();

        public Builder(String id, String path) {
            media.mId = id;
            media.mPath = path;
        }

        public Builder setTitle(String title) {
            media.mTitle = title;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            media.mDisplayName = displayName;
            return this;
        }

        public Builder setDuration(String duration) {
            media.mDuration = duration;
            return this;
        }

        public Builder setArtist(String artist) {
            media.mArtist = artist;
            return this;
        }

        public Builder setSize(String size) {
            media.mSize = size;
            return this;
        }

        public AudioMedia build() {
            return media;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getRealDuration() {
        return mDuration;
    }

    public String getDuration() {
        long seconds;
        try {
            seconds = Long.parseLong(mDuration) / 1000;
        } catch (NumberFormatException e) {
            return "0:00";
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
