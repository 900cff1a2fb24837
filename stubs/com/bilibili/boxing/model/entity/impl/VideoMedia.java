/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * a picked video file with its frame size; the duration is kept in milliseconds and shown as m:ss.
 */
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.Locale;

public class VideoMedia extends BaseMedia {
    private String mTitle;
    private String mDuration;
    private int mWidth;
    private int mHeight;

    /** Builds a video entry from a file: id and path first, then title, duration and size. */
    public static class Builder {
        private final VideoMedia media = new VideoMedia();

        public Builder(String id, String path) {
            media.mId = id;
            media.mPath = path;
        }

        public Builder setTitle(String title) {
            media.mTitle = title;
            return this;
        }

        public Builder setDuration(String duration) {
            media.mDuration = duration;
            return this;
        }

        public Builder setSize(String size) {
            media.mSize = size;
            return this;
        }

        public VideoMedia build() {
            return media;
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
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
}
