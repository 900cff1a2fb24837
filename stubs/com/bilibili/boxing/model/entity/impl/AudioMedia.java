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
