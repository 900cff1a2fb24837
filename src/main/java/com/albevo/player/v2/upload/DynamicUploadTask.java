/*
 * Holds one post being published: its text fields, the local files to upload, the OSS tokens
 * fetched for them, the current State and the save result. The workers of the upload chain share
 * this object, moving items from pending to finished, storing uploaded paths and setting state or
 * errors, while getProgress turns that shared state into a value from 0 to 100. retry resets it
 * all back to IDLE so the same task can be scheduled again.
 */
package com.albevo.player.v2.upload;

import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.player.v2.business.publish.model.OssTokenInfo;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DynamicUploadTask {

    public static final String AUDIO_TYPE = "ugcAudio";
    public static final String IMAGE_TYPE = "ugcImg";

    public static final int MODE_NONE = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_VIDEO = 3;

    public static final String KEY = "key";


    public enum State {
        IDLE, READY, GETTING_OSS_TOKEN, UPLOADING_IMAGE_AUDIO, SAVING, UPLOADING_VIDEO, SUCCESS, FAILED
    }

    public enum Error {
        FILE_MISSED,
        OSS_TOKEN_EXPIRED,
        VOD_TOKEN_EXPIRED,
        API_ERROR,
        NETWORK_ERROR,
        UNKNOWN
    }

    /**
     * One token per media type, filled by OssTokenWorker and cleared by retry.
     */
    private Map<String, OssTokenInfo> ossTokens = new HashMap<>();
    private List<String> types;
    private String savedId;
    private DynamicDetail.DetailData saveResult;

    private final String content;
    private final String title;
    private final String address;
    private final int category;
    private final List<Integer> tagIds;

    /**
     * Items not yet taken by an upload worker; takeNextItem moves them to finishedItems.
     */
    private CopyOnWriteArrayList<UploadItem> pendingItems = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<UploadItem> finishedItems = new CopyOnWriteArrayList<>();

    private SingleUploadItem singleItem;

    private State state = State.IDLE;

    private int mode = MODE_NONE;

    private final int tokenWeight;
    private final int uploadWeight;
    private final int saveWeight;

    private final String id;

    /**
     * Number of list items plus number of video paths; the manager starts that many upload
     * workers.
     */
    private int totalCount;

    private int retryCount;

    private Error error;


    public DynamicUploadTask(String content, String title, String address, int category, List<Integer> tagIds,
                      Map<String, List<String>> files,
                      List<String> videoPath) {
        // Types becomes the file map's keys, plus IMAGE_TYPE when a video is given; it decides
        // which OSS tokens get fetched.
        this.types = new ArrayList<>();
        // The class does not override toString, so the id is the default class name plus identity
        // hash.
        this.id = this.toString();
        // Token and save weights are each 1 to 4 and upload takes the rest of 100; for example 2
        // and 3 leave an upload weight of 95.
        this.tokenWeight = new Random().nextInt(4) + 1;
        this.saveWeight = new Random().nextInt(4) + 1;
        this.uploadWeight = 100 - this.tokenWeight - this.saveWeight;
        this.content = content;
        this.title = title;
        this.address = address;
        this.category = category;
        this.tagIds = tagIds;
        if (CollectionUtils.isNotEmpty(files)) {
            this.types.addAll(files.keySet());
            // Each path under each type becomes one pending UploadItem and adds one to totalCount,
            // e.g. two images and one audio give a count of 3.
            for (String type : types) {
                List<String> pathList = files.get(type);
                for (String path : pathList) {
                    UploadItem item = new UploadItem();
                    item.setType(type);
                    item.setPath(path);
                    this.pendingItems.add(item);
                    totalCount++;
                }
            }
            mode = MODE_LIST;
        }
        if (CollectionUtils.isNotEmpty(videoPath)) {
            // the video's cover is uploaded as an image
            if (!this.types.contains(IMAGE_TYPE)) {
                this.types.add(IMAGE_TYPE);
            }
            // Each video path builds a new single item, so only the last path is kept, and it is
            // stored in the item's type field; totalCount still grows by one per path.
            for (String path : videoPath) {
                this.singleItem = new SingleUploadItem();
                this.singleItem.setType(path);
                totalCount++;
            }
            // Video mode wins when files and a video are both given.
            mode = MODE_VIDEO;
        }
    }



    public List<String> getTypes() {
        return types;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns true once the number of stored tokens equals the number of types; with types ugcImg
     * and ugcAudio, the first call returns false and the second returns true. Putting the same
     * type again replaces its token and does not raise the count.
     */
    public synchronized boolean putOssToken(String type, OssTokenInfo ossTokenInfo) {
        ossTokens.put(type, ossTokenInfo);
        return CollectionUtils.size(ossTokens) == CollectionUtils.size(types);
    }

    public synchronized OssTokenInfo getOssToken(String type) {
        return ossTokens.get(type);
    }

    public CopyOnWriteArrayList<UploadItem> getPendingItems() {
        return pendingItems;
    }

    /**
     * Synchronized so that parallel upload workers each get a distinct item; the item counts as
     * finished as soon as it is taken, before its upload is done, and null is returned when none
     * are left.
     */
    public synchronized UploadItem takeNextItem() {
        UploadItem item;
        if (CollectionUtils.isEmpty(pendingItems)) {
            item = null;
        } else {
            item = pendingItems.remove(0);
        }
        if (item != null) {
            finishedItems.add(item);
        }
        return item;
    }

    public synchronized CopyOnWriteArrayList<UploadItem> getFinishedItems() {
        return finishedItems;
    }

    public synchronized SingleUploadItem getSingleItem() {
        return singleItem;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public int getCategory() {
        return category;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setSavedId(String savedId) {
        this.savedId = savedId;
    }

    public String getSavedId() {
        return savedId;
    }

    public int getMode() {
        return mode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Error getError() {
        return error;
    }

    public void markFailed(Error error) {
        this.state = State.FAILED;
        this.error = error;
    }

    /**
     * Weighted progress: the token step gives tokenWeight, the upload adds uploadWeight scaled by
     * bytes sent over total bytes, and SUCCESS gives 100. With tokenWeight 3 and uploadWeight 95,
     * 400 of 1000 bytes gives 3 + 95*400/1000 = 41. IDLE, READY and FAILED give 0.
     */
    public int getProgress() {
        int progress = 0;
        switch (state) {
            case GETTING_OSS_TOKEN:
                progress = tokenWeight;
                break;
            case UPLOADING_IMAGE_AUDIO:
            case UPLOADING_VIDEO:
                long uploadedBytes = 0;
                long totalSize = 0;
                for (UploadItem item : finishedItems) {
                    uploadedBytes += item.uploadedBytes;
                    totalSize += item.totalBytes;
                }
                if (singleItem != null) {
                    uploadedBytes += singleItem.uploadedBytes;
                    totalSize += singleItem.totalBytes;
                }

                // Before any progress callback has set sizes the total is 0, so only the token
                // share is shown.
                if (totalSize > 0) {
                    progress = tokenWeight + (int) (uploadWeight * uploadedBytes / totalSize);
                } else {
                    progress = tokenWeight;
                }
                break;
            case SAVING:
                // In video mode saving comes before the VOD step, so the upload share is not yet
                // counted.
                if (mode == MODE_VIDEO) {
                    progress = tokenWeight;
                } else {
                    progress = tokenWeight + uploadWeight;
                }
                break;
            case SUCCESS:
                // There is no break, but it falls into the default case, which only breaks, so 100
                // is kept.
                progress = 100;
            default:
                break;
        }
        return progress;
    }

    /**
     * The check runs before the increment, so retries pass while retryCount is 0 to 5 (six in all)
     * and are refused from then on.
     */
    public boolean retry() {
        if (retryCount > 5) {
            return false;
        }
        retryCount++;
        error = null;
        state = State.IDLE;
        // Finished items are appended after any still pending, then cleared of progress and
        // uploaded paths so that every file is uploaded again.
        pendingItems.addAll(finishedItems);
        finishedItems.clear();
        for (UploadItem item : pendingItems) {
            item.updateProgress(0, 0);
            item.setCdnUrl(null);
        }
        if (singleItem != null) {
            singleItem.updateProgress(0, 0);
            // In video mode path holds the uploaded object path, so it is cleared along with the
            // tokens and the save result.
            singleItem.setPath(null);
        }
        ossTokens.clear();
        saveResult = null;
        return true;
    }

    public DynamicDetail.DetailData getSaveResult() {
        return saveResult;
    }

    public void setSaveResult(DynamicDetail.DetailData saveResult) {
        this.saveResult = saveResult;
    }

    /**
     * In video mode the fields are used crosswise: type holds the local video path, cdnUrl is read
     * by OssUploadWorker as the local file to upload as an image, and path receives the uploaded
     * object path that SaveUgcApiWorker sends.
     */
    public static class SingleUploadItem {
        private String type;
        private String path;
        private String cdnUrl;
        private long uploadedBytes;
        private long totalBytes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void updateProgress(long uploadedBytes, long totalBytes) {
            this.uploadedBytes = uploadedBytes;
            this.totalBytes = totalBytes;
        }
    }

    /**
     * One list file: path is the local file, cdnUrl is set after its upload, and the byte counts
     * feed getProgress.
     */
    public static class UploadItem {
        private String type;
        private String path;
        private String cdnUrl;
        private long uploadedBytes;
        private long totalBytes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void updateProgress(long uploadedBytes, long totalBytes) {
            this.uploadedBytes = uploadedBytes;
            this.totalBytes = totalBytes;
        }
    }


}
