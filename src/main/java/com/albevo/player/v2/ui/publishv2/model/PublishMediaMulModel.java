/*
 * Holds the editing state of one item in a batch post: the media info, the title being edited, the
 * target channels, the playing flag, the position, the selected topic, upload progress and the
 * publish tasks. It is Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order and with the same
 * types. CREATOR calls that constructor when a Parcel is unmarshalled. The getters and setters
 * store and return plain references with no checks.
 */
package com.albevo.player.v2.ui.publishv2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.player.v2.business.publish.model.PostChannelModel;
import com.albevo.sdk.app.trtc.music.local.EditMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量编辑post model
 */
public class PublishMediaMulModel implements Parcelable {

    /**
     * 视频相关信息
     */
    private EditMediaInfo editMediaInfo;
    /**
     * 正在编辑的标题
     */
    private String editTitle;
    /**
     * 默认勾选target
     */
    private List<PostChannelModel> postChannelModelList;

    /**
     * 是否正在播放
     */
    private boolean isPlay;

    /**
     * 位置
     */
    private int position;
    /**
     * 当前选中的话题id
     */
    private String subjectId;
    /**
     * 当前选中的话题name
     */
    private String subjectName;
    /**
     * 当前已上传的大小
     */
    private long currentUploadSize;
    /**
     * 上传的总大小
     */
    private long totalUploadFileSize;
    /**
     * 发布的任务列表
     */
    private List<PublishTask> publishTasks;

    public String getEditTitle() {
        return editTitle;
    }

    public void setEditTitle(String editTitle) {
        this.editTitle = editTitle;
    }

    public EditMediaInfo getEditMediaInfo() {
        return editMediaInfo;
    }

    public void setEditMediaInfo(EditMediaInfo editMediaInfo) {
        this.editMediaInfo = editMediaInfo;
    }

    public List<PostChannelModel> getPostChannelModelList() {
        return postChannelModelList;
    }

    public void setPostChannelModelList(List<PostChannelModel> postChannelModelList) {
        this.postChannelModelList = postChannelModelList;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setCurrentUploadSize(long currentUploadSize) {
        this.currentUploadSize = currentUploadSize;
    }

    public long getCurrentUploadSize() {
        return currentUploadSize;
    }

    public void setTotalUploadFileSize(long totalUploadFileSize) {
        this.totalUploadFileSize = totalUploadFileSize;
    }

    public long getTotalUploadFileSize() {
        return totalUploadFileSize;
    }

    public List<PublishTask> getPublishTasks() {
        return publishTasks;
    }

    public void setPublishTasks(List<PublishTask> publishTasks) {
        this.publishTasks = publishTasks;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field needs special marshalling flags such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor reads the same
        // sequence, so adding or moving a field means changing both places together.
        dest.writeParcelable(this.editMediaInfo, flags);
        dest.writeList(this.postChannelModelList);
        // The boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.editTitle);
        // writeList writes each element by its runtime type, so the reader needs PublishTask's
        // class loader to rebuild the elements.
        dest.writeList(this.publishTasks);
        // The total is written before the current size, which is the reverse of the declaration
        // order, and the reader follows this order; swapping only one side would exchange the two
        // sizes.
        dest.writeLong(this.totalUploadFileSize);
        dest.writeLong(this.currentUploadSize);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
    }

    public PublishMediaMulModel() {
    }

    protected PublishMediaMulModel(Parcel in) {
        this.editMediaInfo = in.readParcelable(EditMediaInfo.class.getClassLoader());
        // The list is created before readList because readList fills an existing list, so this
        // field is never null after unmarshalling.
        this.postChannelModelList = new ArrayList<>();
        in.readList(this.postChannelModelList, PostChannelModel.class.getClassLoader());
        this.isPlay = in.readByte() != 0;
        this.position = in.readInt();
        this.editTitle = in.readString();
        this.publishTasks = new ArrayList<>();
        in.readList(this.publishTasks, PublishTask.class.getClassLoader());
        this.totalUploadFileSize = in.readLong();
        this.currentUploadSize = in.readLong();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
    }

    /**
     * Android finds this static field by name when rebuilding instances: createFromParcel
     * delegates to the protected constructor, and newArray allocates typed arrays.
     */
    public static final Creator<PublishMediaMulModel> CREATOR = new Creator<PublishMediaMulModel>() {
        @Override
        public PublishMediaMulModel createFromParcel(Parcel source) {
            return new PublishMediaMulModel(source);
        }

        @Override
        public PublishMediaMulModel[] newArray(int size) {
            return new PublishMediaMulModel[size];
        }
    };
}
