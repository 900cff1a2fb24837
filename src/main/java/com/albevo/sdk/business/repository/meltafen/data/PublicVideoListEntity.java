/*
 * One page of a video list from JSON: lastId and the entries, with SerializedName mapping
 * snake_case keys such as last_id and video_list onto camelCase fields.
 */
package com.albevo.sdk.business.repository.meltafen.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class PublicVideoListEntity implements Entity {
    private static final long serialVersionUID = -3647004061728419767L;
    /**
     * An int, unlike BgmEntity's string lastId; a missing key leaves it 0.
     */
    @SerializedName("last_id")
    private int lastId;
    @SerializedName("video_list")
    private List<VideoListBean> videoList;

    public int getLastId() {
        return lastId;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * One video entry; cdn_addr, file_size, file_type and play_time are mapped explicitly, while
     * cover, id and name match their JSON keys directly. Every value stays a string.
     */
    public static class VideoListBean implements Entity {
        private static final long serialVersionUID = 4081077169366622163L;
        @SerializedName("cdn_addr")
        private String cdnAddr;
        private String cover;
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("file_type")
        private String fileType;
        private String id;
        private String name;
        @SerializedName("play_time")
        private String playTime;

        public String getCdnAddr() {
            return cdnAddr;
        }

        public String getCover() {
            return cover;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPlayTime() {
            return playTime;
        }
    }
}
