/*
 * Carries everything the edit screen needs about one chosen media item and lets it travel between
 * Android components as a Parcelable. LocalAudioFragment builds one per selected audio file
 * through SimpleInit and then fills in topic, callback, region, handle type and source with
 * setters. Parcelling is done by writeToParcel and read back by the Parcel constructor, which must
 * read the same fields in the same order. CREATOR is the entry point Android uses to rebuild
 * instances from a Parcel.
 */
package com.albevo.sdk.app.trtc.music.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.business.business.publish.model.AtlasModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑页面所需数据
 */

public class EditMediaInfo implements Parcelable {

    private List<AtlasModel> atlasModels;
    private String backMedia;
    private String bgmCode;
    private String cityCode;
    private String duration;
    private String finalUploadFile;
    private String frontMedia;
    /**
     * LocalAudioFragment sets this to 3 when one audio file is chosen and to 4 when several are.
     */
    private int handleType;
    private String h5CallBack;
    private String lyrics;
    private boolean bgmSoundOff;
    private String lyricsTaskId;
    private String mapType;
    private String provinceCode;
    /**
     * LocalAudioFragment stores the literal "1" here for a single file and a string resource for
     * several files.
     */
    private String source;
    private String title;
    private String topicId;
    private int type;
    /**
     * The boolean-returning accessor and the setter for this field drop the "is" prefix:
     * isTransCode() and setTransCode().
     */
    private boolean isTransCode;

    public EditMediaInfo() {

    }

    /**
     * Sets only the seven given fields; every other field keeps its default (null strings, 0 ints,
     * false booleans) until a setter is called. LocalAudioFragment passes the file path as both
     * frontMedia and finalUploadFile, null atlasModels and type 0.
     */
    public static EditMediaInfo SimpleInit(String frontMedia, String backMedia, List<AtlasModel> atlasModels, int type, String title, String finalUploadFile, String duration) {
        EditMediaInfo editMediaInfo = new EditMediaInfo();
        editMediaInfo.setFrontMedia(frontMedia);
        editMediaInfo.setBackMedia(backMedia);
        editMediaInfo.setAtlasModels(atlasModels);
        editMediaInfo.setType(type);
        editMediaInfo.setTitle(title);
        editMediaInfo.setFinalUploadFile(finalUploadFile);
        editMediaInfo.setDuration(duration);
        return editMediaInfo;
    }

    public List<AtlasModel> getAtlasModels() {
        return atlasModels;
    }

    public String getBackMedia() {
        return backMedia;
    }

    public String getBgmCode() {
        return bgmCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDuration() {
        return duration;
    }

    public String getFinalUploadFile() {
        return finalUploadFile;
    }

    public String getFrontMedia() {
        return frontMedia;
    }

    public String getH5CallBack() {
        return h5CallBack;
    }

    public int getHandleType() {
        return handleType;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getLyricsTaskId() {
        return lyricsTaskId;
    }

    public String getMapType() {
        return mapType;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public boolean isBgmSoundOff() {
        return bgmSoundOff;
    }

    public boolean isTransCode() {
        return isTransCode;
    }

    public void setAtlasModels(List<AtlasModel> atlasModels) {
        this.atlasModels = atlasModels;
    }

    public void setBackMedia(String backMedia) {
        this.backMedia = backMedia;
    }

    public void setBgmCode(String bgmCode) {
        this.bgmCode = bgmCode;
    }

    public void setBgmSoundOff(boolean bgmSoundOff) {
        this.bgmSoundOff = bgmSoundOff;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFinalUploadFile(String finalUploadFile) {
        this.finalUploadFile = finalUploadFile;
    }

    public void setFrontMedia(String frontMedia) {
        this.frontMedia = frontMedia;
    }

    public void setH5CallBack(String h5CallBack) {
        this.h5CallBack = h5CallBack;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setLyricsTaskId(String lyricsTaskId) {
        this.lyricsTaskId = lyricsTaskId;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTransCode(boolean transCode) {
        isTransCode = transCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.frontMedia);
        dest.writeString(this.backMedia);
        dest.writeList(this.atlasModels);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.finalUploadFile);
        dest.writeString(this.duration);
        dest.writeString(this.lyrics);
        dest.writeString(this.lyricsTaskId);
        dest.writeString(this.topicId);
        // Booleans go out as a single byte, 1 for true and 0 for false, and are read back as "byte
        // != 0".
        dest.writeByte(this.isTransCode ? (byte) 1 : (byte) 0);
        dest.writeString(this.bgmCode);
        dest.writeByte(this.bgmSoundOff ? (byte) 1 : (byte) 0);
        dest.writeInt(this.handleType);
        dest.writeString(this.source);
        dest.writeString(this.h5CallBack);
        dest.writeString(this.cityCode);
        dest.writeString(this.provinceCode);
        dest.writeString(this.mapType);
    }

    /**
     * Mirrors writeToParcel step for step; each read must match the type and position of its
     * write. For example, if writeInt(type) were moved after title, type would be read from the
     * string's bytes.
     */
    protected EditMediaInfo(Parcel in) {
        this.frontMedia = in.readString();
        this.backMedia = in.readString();
        // A fresh ArrayList is always created before readList fills it, so the rebuilt object
        // never has a null atlasModels list.
        this.atlasModels = new ArrayList<>();
        in.readList(this.atlasModels, AtlasModel.class.getClassLoader());
        this.type = in.readInt();
        this.title = in.readString();
        this.finalUploadFile = in.readString();
        this.duration = in.readString();
        this.lyrics = in.readString();
        this.lyricsTaskId = in.readString();
        this.topicId = in.readString();
        this.isTransCode = in.readByte() != 0;
        this.bgmCode = in.readString();
        this.bgmSoundOff = in.readByte() != 0;
        this.handleType = in.readInt();
        this.source = in.readString();
        this.h5CallBack = in.readString();
        this.cityCode = in.readString();
        this.provinceCode = in.readString();
        this.mapType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild EditMediaInfo objects and arrays when
     * they are unparcelled.
     */
    public static final Creator<EditMediaInfo> CREATOR = new Creator<EditMediaInfo>() {
        @Override
        public EditMediaInfo createFromParcel(Parcel source) {
            return new EditMediaInfo(source);
        }

        @Override
        public EditMediaInfo[] newArray(int size) {
            return new EditMediaInfo[size];
        }
    };
}
